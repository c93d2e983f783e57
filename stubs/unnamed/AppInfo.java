package unnamed;

/**
 * Stands in for the ad SDK's collected signals record. A field is null until a task sets it.
 */
public final class AppInfo {
    public String adId;
    public Boolean limitAdTracking;
    public Integer adStatus;
    public String token;
    public String darkThemeName;
    public Long launchCount;
    public String cachedValueD;
    public String cachedValueE;
    public Long currentTime;
    public Long elapsedTime;
    public Long startTime;
    public String encodedId;
    public Long referrerId;
    public Long flagValue;
    public Long sessionCount;
    public Long installTime;
    public String pairFirst;
    public String pairSecond;
    public Long rangeStart;
    public Long rangeEnd;
    public Integer settingState;
    public String deviceId;
    public Long uptime;
    public Long elapsed;
    public Long extra;
    public Long measuredWidth;
    public Long measuredHeight;
    public String layoutName;
}
