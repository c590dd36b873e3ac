package com.fendario.android.vr.owner.model

/**
 * Generic object converter producing an Object of type B.
 */
interface GenericConverter<A, B> {
    /**
     * Builds the converted value of type B; the source type A is fixed by the implementation.
     */
    fun apply(): B
}
