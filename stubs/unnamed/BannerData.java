package unnamed;

import java.util.List;

/**
 * Stands in for the ad SDK's banner creative data: colours, label text and size, and the images
 * that AdCreativeView shows still or as a frame animation.
 */
public final class BannerData {
    private final String text;
    private final List<ImageItem> images;
    private final int backgroundColor;
    private final int textColor;
    private final int textSize;
    private final int frameDuration;

    public BannerData(String text, List<ImageItem> images, int backgroundColor, int textColor, int textSize,
            int frameDuration) {
        this.text = text;
        this.images = images;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.frameDuration = frameDuration;
    }

    public String getText() {
        return text;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getFrameDuration() {
        return frameDuration;
    }
}
