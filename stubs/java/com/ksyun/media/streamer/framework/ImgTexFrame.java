// Stand-in for the KSYun streamer SDK's ImgTexFrame: one video frame held in a GL texture. Pins
// pass it on as it is.
package com.ksyun.media.streamer.framework;

public class ImgTexFrame {
}
