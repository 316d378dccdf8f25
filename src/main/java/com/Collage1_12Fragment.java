package com;

import com.template.photocollage.templatecollage.R;

/**
 * Single-photo template one_12: Collage1_9Fragment's slot in the fragment_collage_1_12 layout.
 */
public class Collage1_12Fragment extends Collage1_9Fragment {
    @Override
    protected int getLayoutId() {
        // Only the layout differs; everything else is inherited from Collage1_9Fragment.
        return R.layout.fragment_collage_1_12;
    }
}
