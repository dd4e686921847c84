/*
 * Drives the Main MIDlet by calling commandAction directly with Main's own command and displayable
 * fields, then checks the prompt text, the alert and the slots array. The slots array holds 100
 * word indexes, with -1 marking a free entry. The shown helper reads the form's first item. The
 * saved helper reloads the record store first, so its checks cover what was stored.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

// Runs Main as MicroEmulator hosts it: each test starts it anew, with an empty record store in memory.
public class MainTest {
	Main m;

	@Before public void start() {
		// The cast below works only because Main is loaded by the system class loader, the same
		// one that loaded this test.
		Headless.main(new String[]{"--usesystemclassloader","Main"});
		m=(Main)MIDletBridge.getCurrentMIDlet();
	}

	String shown() {
		return ((StringItem)m.form.get(0)).getText();
	}

	int count(int[] slots,int index) {
		int n=0;
		for (int x=0;x<slots.length;x++) if (slots[x]==index) n++;
		return n;
	}

	int[] saved() {
		m.loadRecords();
		return m.slots;
	}

	@Test public void startShowsFirstWord() {
		String s=shown();
		// Either side of the first word pair may be the question, so both prompts pass.
		assertTrue(s,s.equals("data - ...\n\nPlease try to translate.\nVocabulary: 1") || s.equals("данные - ...\n\nPlease try to translate.\nVocabulary: 1"));
	}

	@Test public void okShowsTranslationWithYesAndNo() throws Exception {
		m.commandAction(m.okCommand,m.form);
		assertEquals("data - данные\n\nWas your answer right?",m.alert.getString());
		// getCommands is not public, so reflection is used to compare the alert's commands in
		// order.
		Method commands=Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		assertEquals(Arrays.asList(m.yesCommand,m.noCommand),commands.invoke(m.alert));
	}

	@Test public void noPutsWordIntoFourSlots() {
		m.commandAction(m.noCommand,m.alert);
		assertEquals(4,count(saved(),0));
		assertEquals(2,m.vocabularySize);
		assertTrue(shown().endsWith("Vocabulary: 2"));
	}

	@Test public void noFillsOnlyFreeSlots() {
		// Only slots 10 and 90 are free, so a wrong answer can place word 0 in just those two.
		Arrays.fill(m.slots,5);
		m.slots[10]=-1;
		m.slots[90]=-1;
		m.commandAction(m.noCommand,m.alert);
		assertEquals(2,count(saved(),0));
		assertEquals(98,count(m.slots,5));
	}

	@Test public void yesTakesWordOutOfOneSlot() {
		m.slots[3]=0;
		m.slots[7]=0;
		// A right answer on word 0 drops one of its two entries and leaves word 1's 25 untouched.
		Arrays.fill(m.slots,50,75,1);
		m.commandAction(m.yesCommand,m.alert);
		assertEquals(1,count(saved(),0));
		assertEquals(25,count(m.slots,1));
	}

	@Test public void yesOnWordInNoSlotChangesNone() {
		m.slots[3]=7;
		int[] before=m.slots.clone();
		m.commandAction(m.yesCommand,m.alert);
		assertArrayEquals(before,saved());
	}

	@Test public void progressIsKept() {
		m.vocabularySize=7;
		m.slots[5]=3;
		m.saveRecords();
		m.vocabularySize=0;
		m.slots[5]=-1;
		m.loadRecords();
		assertEquals(7,m.vocabularySize);
		assertEquals(3,m.slots[5]);
		assertEquals(99,count(m.slots,-1));
	}

	@Test public void newWordsOnlyWhileFewSlotsAreTaken() {
		Arrays.fill(m.slots,0,25,0);
		m.commandAction(m.yesCommand,m.alert);
		assertEquals(1,m.currentIndex);
		assertEquals(2,m.vocabularySize);
		m.slots[0]=0;
		m.commandAction(m.yesCommand,m.alert);
		assertEquals(2,m.vocabularySize);
		assertTrue(m.currentIndex<2);
	}

	@Test public void vocabularyReachesLastWord() {
		boolean lastShown=false;
		for (int x=0;x<m.words.length;x++) {
			// words holds pairs, so words.length/2 is the word count and one less is the last
			// index.
			lastShown|=m.currentIndex==m.words.length/2-1;
			m.commandAction(m.yesCommand,m.alert);
		}
		assertEquals(m.words.length/2,m.vocabularySize);
		assertTrue(lastShown);
	}

	@Test public void exitReturnsToLauncher() {
		m.commandAction(m.exitCommand,m.form);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
