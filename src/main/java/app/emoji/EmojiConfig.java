package app.emoji;

import androidx.emoji2.text.EmojiCompat;

/**
 * The emoji configuration found on this device: the loader of its font's metadata.
 */
public final class EmojiConfig {
    public final EmojiCompat.MetadataRepoLoader metadataLoader;

    public EmojiConfig(EmojiCompat.MetadataRepoLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
