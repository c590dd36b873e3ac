package com.fendario.android.vr.owner.ui.photo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The image view that listing and upload photos are rendered into; it is inflated from layouts.
 */
class PhotoImageView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr)
