// Stand-in for the SenseTime SenseAR SDK's SenseArClient: the user the material service serves.
package com.sensetime.sensear;

public class SenseArClient {

    public enum Type {
        Broadcaster
    }
}
