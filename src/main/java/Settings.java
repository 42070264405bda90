/*
 * Keeps the language, board size, player name, first-run flag and scores in static fields, loading
 * them from record 1 of the "Flood-It" record store and saving them back there. load must run
 * before save: save only writes while the store opened by load is still held, and it closes that
 * store afterwards. The bytes are XOR-masked in both directions, and the fields must be read in
 * the same order they are written.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Settings {
	public static boolean firstRun = true;

  public static String language = "";
  public static int boardSize = 14;
  public static String playerName = "Player";
  
  private static RecordStore store;

	public static void save() {
    if (store != null) {
      byte[] b = null;
      
      try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(baos);
        // Written as false, so every later load clears firstRun.
        out.writeBoolean(false);
				out.writeUTF(language);
        out.writeInt(boardSize);
        out.writeUTF(playerName);
        Main.instance.scores.save(out);
        out.flush();
        b = crypt(baos.toByteArray());
				out.close();
				store.setRecord(1,b,0,b.length);
			} catch (InvalidRecordIDException e) {
				try {
					store.addRecord(b,0,b.length);
				} catch (RecordStoreException e1) { }
			}catch (Exception e) { }
    }
    
    if (store != null) {
      try {
				store.closeRecordStore();
        store = null;
			} catch (RecordStoreException e) { }
    }
	}

	public static void load() {
		try {
			store = RecordStore.openRecordStore("Flood-It", true /* create if necessary */);
		} catch (RecordStoreException e) {
			store = null;
		}

  	if (store != null) {
      byte[] b = null;
      
      try {
        b = crypt(store.getRecord(1));
  			DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        firstRun = in.readBoolean();
				language =  in.readUTF();
        boardSize = in.readInt();
        playerName = in.readUTF();
        Main.instance.scores.load(in);
				in.close();
      } catch (Exception e) { }
    }
	}
  
  private static final byte[] crypt(byte[] b) {
    for(int i=0;i<b.length;i++) {
      // XOR with the same byte undoes itself, so crypt both masks and unmasks, changing the array
      // in place.
      b[i] ^= 0x77;
    }
    
    return b;
  }
  
}
