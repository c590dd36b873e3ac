/*
 * Holds static debug data: one empty account entry and no target environments.
 */
package com.fendario.android.vr.owner.ui.debug

object DebugData {

    val accountsList: List<Array<String>> = listOf(
            arrayOf<String>()
    )

    val targetEnvironments: List<String> = emptyList()
}
