package input;

import android.content.ClipDescription;
import android.net.Uri;

/** A piece of content handed in by an input method: its URI, description and link. */
public interface ContentInfoSource {
    Uri getUri();

    void close();

    Uri getFallbackUri();

    Object getData();

    ClipDescription getDescription();
}
