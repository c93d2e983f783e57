package unnamed;

/**
 * Stands in for the ad SDK's native video host: the media view its reset task releases, and the
 * click recording of the ad it shows.
 */
abstract class VideoHost {
    MediaView mediaView;

    abstract void recordClick(String assetName);
}
