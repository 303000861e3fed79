package jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2;

/** This enumeration represents differet Ad banner sizes*/
public enum RAdSize {

    /** ad dimension 320x50 */
    BANNER(320, 50, "banner"),
    /** ad dimension 320x100 */
    LARGEBANNER(320, 100, "largebanner"),
    /** ad dimension 300x250 */
    RECTANGLE(300, 250, "rectangle"),
    /** ad dimension 300x400 */
    FULLSCREEN(300, 400, "fullscreen");




    /** height of ad */
    private int h;
    /** width of ad */
    private  int w;
    /** string representation of enum */
    private String apiValue;

    /**
     * Enum Constructor
     * @param w width of ad
     * @param h height of ad
     * @param apiValue string representation of enum
     */
    RAdSize(int w, int h, String apiValue){
        this.h = h;
        this.w = w;
        this.apiValue = apiValue;
    }

    /**
     * return enum based on string value.
     * @param ad_size string value to extract enum
     * @return RAdSize
     */
    public static  RAdSize fromValue(String ad_size){
        RAdSize retValue = BANNER;
        if( ad_size == null  ){
            return BANNER;
        }
        if( ad_size.equals("BANNER")){
            retValue = BANNER;
        }else if(ad_size.equals("LARGEBANNER")){
            retValue = LARGEBANNER;
        }else if(ad_size.equals("RECTANGLE")){
            retValue = RECTANGLE;
        }else if(ad_size.equals("FULLSCREEN")){
            retValue = FULLSCREEN;
        }
        return retValue;
    }

    /**
     * height of ad
     * @return int
     */
    public int getH() {
        return h;
    }

    /**
     * width of ad
     * @return int
     */
    public int getW() {
        return w;
    }

    /**
     * string representation of enum
     * @return String
     */
    public String toAPI(){
        return apiValue;
    }
}
