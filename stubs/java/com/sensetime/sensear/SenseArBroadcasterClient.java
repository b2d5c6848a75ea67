// Stand-in for the SenseTime SenseAR SDK's SenseArBroadcasterClient: the profile of a broadcasting
// user, handed to SenseArMaterialService.configureClientWithType.
package com.sensetime.sensear;

public class SenseArBroadcasterClient extends SenseArClient {
    public String id;
    public String name;
    public String birthday;
    public String gender;
    public String area;
    public int followCount;
    public int fansCount;
    public int audienceCount;
    public int currentFansCount;
    public String type;
    public String telephone;
    public String email;
    public float latitude;
    public float longitude;
    public String postcode;

    private long broadcastStartTime;

    /**
     * Marks the start of the broadcast now.
     */
    public void broadcastStart() {
        broadcastStartTime = System.currentTimeMillis();
    }
}
