// Stand-in for the KSYun streamer SDK's GLRender, the GL context that filters draw in. Nothing is
// drawn here, so it carries no state.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
