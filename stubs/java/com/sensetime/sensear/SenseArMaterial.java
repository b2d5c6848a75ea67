// Stand-in for the SenseTime SenseAR SDK's SenseArMaterial: one sticker material of the service.
package com.sensetime.sensear;

public class SenseArMaterial {
    public String id;
}
