/*
 * Recolors bitmaps pixel by pixel. convert copies every pixel into an int array, asks the subclass
 * through shouldReplace which pixels to change and through doReplace which packed ARGB value to
 * write, then builds a new bitmap from the array; the resource overload decodes a drawable and
 * takes the same path.
 */
package jp.melrovio.lib.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.annotation.DrawableRes

abstract class BitmapColorConverter {
    // Returns a copy in which every pixel accepted by shouldReplace gets the color from doReplace.
    fun convert(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val size = width * height
        val arrayOfInt = IntArray(size)

        // The copy is row-major with stride width, so pixel (x, y) sits at index y * width + x; a
        // 3x2 bitmap gives 6 ints and (1, 1) is index 4.
        bitmap.getPixels(
            arrayOfInt,
            0,
            width,
            0,
            0,
            width,
            height
        )
        for (i in 0 until size) {
            val rRgb = arrayOfInt[i]
            val rgb = ColorRgb(rRgb)
            if (shouldReplace(rgb)) {
                val result = doReplace(rgb)
                arrayOfInt[i] = result
            }
        }

        val currentConfig = bitmap.config!!
        // The source bitmap is left as it was, and the output keeps its size and config.
        val result = Bitmap.createBitmap(width, height, currentConfig)
        result.setPixels(
            arrayOfInt,
            0,
            width,
            0,
            0,
            width,
            height
        )

        return result
    }


    fun convert(context: Context, @DrawableRes resId:Int):Bitmap {
        val bitmap = BitmapFactory.decodeResource(context.resources, resId)!!
        return convert(bitmap)
    }





    protected abstract fun shouldReplace(rgb:ColorRgb):Boolean
    protected abstract fun doReplace(rgb:ColorRgb):Int

    /**
     * Either constructor fills both the packed color and its four channels.
     */
    protected class ColorRgb private constructor(val color:Int, val r:Int, val g:Int, val b:Int, val alpha:Int) {
        constructor(color: Int) : this(color, Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color))
        constructor(r:Int, g:Int, b:Int, alpha:Int) : this(Color.argb(alpha, r, g, b), r, g, b, alpha)
    }

}
