package unnamed;

/** Stands in for the ad SDK's listener handed the script engine a message is for. */
interface MessageListener {
    void onMessage(Object dest);
}
