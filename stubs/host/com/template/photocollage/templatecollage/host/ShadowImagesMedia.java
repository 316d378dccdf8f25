// Stand-in for the host's MediaStore.Images.Media: Robolectric's own shadow answers a blank bitmap
// for any Uri. This shadow, listed in robolectric.properties, implements nothing, so the
// framework's own getBitmap runs and reads the picture through the content resolver.
package com.template.photocollage.templatecollage.host;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
}
