// Stand-in for the KSYun short-video SDK's StickerHelpBoxInfo: how KSYTextView draws the box around
// a selected text (the box paint, the delete icon at its top-left, the rotate icon at its bottom-right).
package com.ksyun.media.shortvideo.view;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class StickerHelpBoxInfo {
    public Bitmap deleteBit;
    public Bitmap rotateBit;
    public Paint helpBoxPaint;
}
