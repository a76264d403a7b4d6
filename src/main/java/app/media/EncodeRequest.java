package app.media;

/** One request handed to the encoder and kept in its pending set until it ends. */
public class EncodeRequest {
}
