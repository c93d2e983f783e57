package unnamed;

/**
 * Stands in for the ad SDK's native media controller: the media view its reset task tears down.
 */
class ImageController {
    MediaView mediaView;
}
