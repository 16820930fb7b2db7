package com.mivorio.dev736739.app822608;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2
{
    @Override
    public final void a(GlideBuilder builder)
    {
        // Glide decodes images in full 32-bit ARGB where it can, instead of a smaller format.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
