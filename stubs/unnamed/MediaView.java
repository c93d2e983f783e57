package unnamed;

/**
 * Stands in for the ad SDK's native video view, which its controllers stop, release and destroy.
 */
interface MediaView {
    void stop();

    void release();

    void destroy();
}
