/*
 * Reader-specific MIFARE card access: open appends the Device constant's name to this class's name
 * and asks SdkLoader for that object, so each reader model has its own implementation. Card
 * operations take sector and block indexes, loadKey takes a key type and a key number, and the
 * value-block operations carry an int amount. The constants give byte sizes for UIDs, blocks, keys
 * and responses.
 */
package com.quarovel.device;

public abstract class Mifare {
    protected final static int UID_SIZE = 4;

    protected final static int BLOCK_SIZE = 16;
    protected final static int VALUE_SIZE = 4;

    protected final static int SECTOR_INDEX_LIMIT = 7;
    /**
     * Sixty-four blocks is the MIFARE Classic 1K layout, which S50 cards use.
     */
    protected final static int BLOCK_COUNT_S50 = 64;
    protected final static int READ_LENGTH = 16;

    public final static int SECTOR_GROUP_SIZE = 4;
    public final static int WRITE_SIZE = 4;
    public final static int MAX_READ_LENGTH = 16;
    public final static int KEY_BUFFER_SIZE = 32;
    public final static int ACK_LENGTH = 16;
    public final static int RESPONSE_LENGTH = 16;
    public final static int ATQA_LENGTH = 4;
    public final static int SAK_LENGTH = 4;
    public final static int KEY_LENGTH = 6;
    public final static int VALUE_BLOCK_LENGTH = 4;
    public final static int ACCESS_BITS_LENGTH = 3;

    /**
     * S50 and S70 are the MIFARE Classic 1K and 4K cards; setCardType chooses among these values.
     */
    public enum CardType {
        S50,
        S70,
        Ultralight,
    };

    public enum Device {
        RF400U
    }

    public enum KeyType {
        KeyA,
        KeyB
    }

    public static Mifare open(Device device) throws Throwable {
        // RF400U yields the key com.quarovel.device.MifareRF400U, so a new Device constant needs
        // an object registered under its matching concatenated name.
        return (Mifare)SdkLoader.getInstance().lookup(Mifare.class.getName() + device.toString());
    }

    public abstract void activate() throws Throwable;
    public abstract void setCardType(CardType cardType);
    public abstract void loadKey(KeyType keyType, int keyNumber, byte[] key) throws Throwable;
    public abstract void selectSector(int sectorIndex) throws Throwable;
    public abstract byte[] readBlock(int sectorIndex, int blockIndex) throws Throwable;
    public abstract void writeBlock(int sectorIndex, int blockIndex, byte[] buffer) throws Throwable;
    public abstract int readValue(int sectorIndex, int blockIndex) throws Throwable;
    public abstract void writeValue(int sectorIndex, int blockIndex, int value) throws Throwable;
    public abstract void incrementValue(int sectorIndex, int blockIndex, int value) throws Throwable;
    public abstract void decrementValue(int sectorIndex, int blockIndex, int value) throws Throwable;
    /**
     * The three arrays follow the layout of a MIFARE Classic sector trailer: key A, then access
     * bits, then key B.
     */
    public abstract void writeSectorTrailer(int sectorIndex, byte[] key_a, byte[] access, byte[] key_b) throws Throwable;
    public abstract byte[] getUid();
    public abstract byte[] getCardInfo();
    public abstract void select() throws Throwable;
    public abstract void halt() throws Throwable;
    public abstract byte[] getData() throws Throwable;
    public abstract void cancel();
    public abstract void disconnect() throws Throwable;
}
