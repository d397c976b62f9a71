/*
 * Turns off RecyclerView change animations and removes every item decoration.
 */
package jp.melrovio.lib.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * @receiver RecyclerView
 * Blinkのない　RecyclerViewにする
 */
fun RecyclerView.removeItemBlink(){
    itemAnimator?.let {
        // Only a SimpleItemAnimator has this flag, so a null animator or any other type is left as
        // it is.
        if(it is SimpleItemAnimator){
            it.supportsChangeAnimations = false
        }
    }
}

/**
 * @T : RecyclerView
 * @receiver T : Recyclerviewの派生クラス
 */
fun <T: RecyclerView> T.removeAllItemDecorations(){
    // Index 0 is removed each time because every removal shifts the remaining decorations down.
    while(itemDecorationCount > 0){
        removeItemDecorationAt(0)
    }
}
