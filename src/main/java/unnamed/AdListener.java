package unnamed;

/**
 * Told what happens to a loaded ad.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdShowed();

    void onAdClosed();
}
