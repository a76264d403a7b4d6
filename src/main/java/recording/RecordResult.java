package recording;

/**
 * What configuring a recorder's encoder gives: the encoder made for it.
 */
public interface RecordResult {
}
