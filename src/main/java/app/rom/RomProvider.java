package app.rom;

/**
 * Set when the ROM's name may be read.
 */
public interface RomProvider {
}
