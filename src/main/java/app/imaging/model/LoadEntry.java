package app.imaging.model;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/** The load data a source load fetches: its source key and fetcher. */
public class LoadEntry extends ModelLoader.LoadData<Object> {
    public LoadEntry(Key sourceKey, DataFetcher<Object> fetcher) {
        super(sourceKey, fetcher);
    }
}
