package com.template.photocollage.templatecollage.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.BaseActivity;
import com.template.photocollage.templatecollage.R;

/**
 * The text screen: the typed text is drawn into textBitmap, which the collage editor adds as a
 * sticker. With nothing typed it returns no result.
 */
public class AddTextActiity extends BaseActivity implements View.OnClickListener {
    /**
     * The result travels in this static field, not in the result Intent. After a cancel it still
     * holds the last rendered text.
     */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = findViewById(R.id.et_text);
        findViewById(R.id.iv_text_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = textInput.getText().toString().trim();
        // Empty or whitespace-only input cancels.
        if (text.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            textBitmap = renderText(text);
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * One line of text in the input's colour and size, on a transparent bitmap just large enough.
     */
    private Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textInput.getCurrentTextColor());
        paint.setTextSize(textInput.getTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // The ascent is negative, so ascent -37 with descent 10 gives a 47-pixel height.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // At least 1×1, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tops of the tallest glyphs touch y 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
