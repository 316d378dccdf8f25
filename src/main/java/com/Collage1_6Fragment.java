package com;

import com.template.photocollage.templatecollage.R;

/**
 * Single-photo template one_6: Collage1_9Fragment's slot in the fragment_collage_1_6 layout.
 */
public class Collage1_6Fragment extends Collage1_9Fragment {
    @Override
    protected int getLayoutId() {
        // Only the layout differs; everything else is inherited from Collage1_9Fragment.
        return R.layout.fragment_collage_1_6;
    }
}
