package com;

import com.template.photocollage.templatecollage.R;

/**
 * The attributes and styles SeekBarValueIndicator reads.
 */
public final class SeekBarResources {
    public static final class Styleable {
        public static final int[] DiscreteSeekBar = R.styleable.DiscreteSeekBar;
        public static final int DiscreteSeekBar_dsb_indicatorTextAppearance = R.styleable.DiscreteSeekBar_dsb_indicatorTextAppearance;
        public static final int DiscreteSeekBar_dsb_indicatorColor = R.styleable.DiscreteSeekBar_dsb_indicatorColor;
        public static final int DiscreteSeekBar_dsb_indicatorElevation = R.styleable.DiscreteSeekBar_dsb_indicatorElevation;
    }

    public static final class Attr {
        public static final int discreteSeekBarStyle = R.attr.discreteSeekBarStyle;
    }

    public static final class Style {
        public static final int Widget_DiscreteSeekBar = R.style.Widget_DiscreteSeekBar;
        public static final int Widget_DiscreteIndicatorTextAppearance = R.style.Widget_DiscreteIndicatorTextAppearance;
    }
}
