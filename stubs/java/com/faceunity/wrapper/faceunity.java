// Stand-in for the FaceUnity SDK's native wrapper class faceunity. Its licence (the authpack) stays
// in force and can't be checked here, so setup never succeeds.
package com.faceunity.wrapper;

public class faceunity {

    /**
     * Sets up the engine from the model data, an optional extra data set and the authpack. Refused:
     * nothing is set up, and 0 is returned.
     */
    public static int fuSetup(byte[] v3Data, byte[] arData, byte[] authpack) {
        return 0;
    }
}
