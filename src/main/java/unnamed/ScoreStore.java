package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The player's top and last score, kept in a record store so that High Score shows them again
 * after a restart. gid and uid are the MIDlet's properties, kept with the scores; either may be
 * null.
 */
public final class ScoreStore
{
	private static final String STORE = "GodOfDiceScores";

	public int topScore;
	public int lastScore;
	private String gid;
	private String uid;

	public ScoreStore(String gid, String uid)
	{
		this.gid = gid;
		this.uid = uid;
		try
		{
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// the scores are the store's only record; a new store has none and both stay 0
			if (store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				topScore = in.readInt();
				lastScore = in.readInt();
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Scores not read\n" + e);
		}
	}

	public void save(int topScore, int lastScore, int level, String nick, String data)
	{
		this.topScore = topScore;
		this.lastScore = lastScore;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(topScore);
			out.writeInt(lastScore);
			out.writeInt(level);
			out.writeUTF(nick);
			out.writeUTF(data);
			out.writeUTF(gid == null ? "" : gid);
			out.writeUTF(uid == null ? "" : uid);
			byte[] record = bytes.toByteArray();

			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, record, 0, record.length);
			else
				store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Scores not saved\n" + e);
		}
	}
}
