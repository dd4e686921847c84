/*
 * A vocabulary drill for a MIDP phone shows one side of an English–Russian word pair. The user
 * presses OK to see both sides, then answers Yes or No on whether their translation was right.
 * Progress is kept in two fields: the count of introduced words and a 100-entry review pool of
 * word indices. loadRecords reads these at start and saveRecords writes them as one record after
 * each change. nextWord brings in new words while the pool is less than a quarter full, and
 * otherwise draws from the pool at random, so words that are often missed come up more.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Main extends MIDlet implements CommandListener {
	public Form form=new Form("LangTest");
	public Command okCommand=new Command("OK",Command.SCREEN,0);
	public Command exitCommand=new Command("Exit",Command.SCREEN,1);
	public Command yesCommand=new Command("Yes",Command.SCREEN,0);
	public Command noCommand=new Command("No",Command.SCREEN,1);
	public Alert alert=new Alert("LangTest","",null,null);
	public int currentIndex;
	/**
	 * Words 0 to vocabularySize-1 have been introduced, and the next new word is index
	 * vocabularySize.
	 */
	public int vocabularySize;
	/**
	 * The list is flat pairs: word i has its English form at 2*i and its Russian form at 2*i+1, so
	 * the number of words is words.length/2.
	 */
	public String[] words={"data","данные","developer","разработчик","trademark","торговая марка","link","связь","impact","удар","customer","клиент","guide","руководство","affiliated","дочерний","property","собственность","respective","соответственный","responsible","ответственный","content","содержание","item","элемент","hardware","аппаратные средства","access","доступ","target","цель","unavailable","недоступный","query","запрос","mention","упоминание","provide","предоставлять","convenience","удобство","inclusion","включение","imply","подразумевать","endorse","подтверждать","instance","пример/экземпляр","accept","принимать","introduction","введение","objective","стремление/объективный","support","поддержка","immediate","прямой","agreement","согласие","issue","издание","description","описание","match","спичка/матч/подходить","discuss","обсуждать","section","раздел","accomplish","совершать","flexible","гибкий","disseminate","рассеивать","abandon","покидать","refer","ссылаться","subscriber","подписчик","reason","причина","apply","использовать/применять","submit","представлять на рассмотрение","frustration","расстройство","savvy","смекалка","purchase","приобретение","retailer","розничный торговец","implementation","реализация","according to","в соответствии с","desire","желание","employee","служащий","satisfy","удовлетворять","capability","способность","improve","улучшать","experience","опыт","appeal","обращение","benefit","выгода/польза","expression","выражение","caching","кэширование","handle","обрабатывать","simultaneous","одновременный/синхронный","increase","возрастать","capacity","емкость","partition","разделение","define/determine","определять","unfamiliar","незнакомый","transparent","прозрачный","allocate","размещать","reliable","надежный","multiple","составной/многочисленный","ensure","гарантировать","robust","крепкий","feedback","обратная связь","difficult","трудный","consistency","прочность","propagate","размножать","consider","рассматривать","retrieval/return","возврат","sharing","совместное использование","latitude","широта","longitude","долгота","eventual","возможный/конечный","strict/certain","определенный/точный","generalized","обобщенный","unify","соединять/объединять","magnitude","величина","pass band","полоса пропускания","denominator","знаменатель","restrict","ограничивать","numerator","числитель","odd","нечетный","even","четный","arbitrary","произвольный","obtain","получать","replicate","повторять","suspend","приостанавливать","nobleman","дворянин","astonish","удивлять/изумлять","defeat","поражение","adorn","украшать","trim","порядок","confound","ставить в тупик","confound it!","к черту!","persuade","убеждать","conceal","скрывать","invoke","призывать/вызывать","collation","сравнивание"};
	public static Display display;
	/**
	 * Each entry is a word index awaiting review, or -1 for empty; a word may fill several
	 * entries, which raises its chance of being drawn.
	 */
	public int[] slots=new int[100];
	
	public Main() {
		display=Display.getDisplay(this);
		// FOREVER keeps the alert up until Yes or No is pressed, since those commands drive the
		// next step.
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(yesCommand);
		alert.addCommand(noCommand);
		alert.setCommandListener(this);
		
		form.addCommand(okCommand);
		form.addCommand(exitCommand);
		form.setCommandListener(this);
	}

	public void startApp() {
		display.setCurrent(form);
		loadRecords();
		nextWord();
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {
		Display.getDisplay(this).setCurrent(null);
	}
	
	public final void exitApp() {
		destroyApp(false);
		notifyDestroyed();
	}

	public void commandAction(Command c, Displayable d) {
		if (c==this.yesCommand) {
			// Only the first slot holding the word is cleared, so a word entered four times by No
			// needs four right answers to leave the pool.
			for (int x=0;x<slots.length;x++) {
				if (slots[x]==currentIndex) {
					slots[x]=-1;
					saveRecords();
					break;
				}
			}
			nextWord();
			display.setCurrent(form);
		} else if (c==this.noCommand) {
			// a missed word is put back into up to 4 free slots so it comes up more often
			int x=0;
			// x is not reset between rounds; after a fill, slots[x] holds currentIndex, so the
			// while loop moves past it and four distinct slots are filled, or fewer if the pool
			// has no more empty ones.
			for (int y=0;y<4;y++) {
				while (x<slots.length) {
					if (slots[x]==-1) {
						slots[x]=currentIndex;
						break;
					}
					x++;
				}
			}
			saveRecords();
			nextWord();
			display.setCurrent(form);
		} else if (c==this.okCommand) {
			// Both forms of the pair are shown here, whichever side the form asked for.
			alert.setString(words[currentIndex*2]+" - "+words[currentIndex*2+1]+"\n\nWas your answer right?");
			display.setCurrent(alert);
		} else if (c==this.exitCommand) {
			exitApp();
		}
	}

	public final void loadRecords() {
		RecordStore rs=null;
		RecordEnumeration re;
		
		vocabularySize=0;

		// Resetting first means a missing or unreadable store leaves an empty pool and no
		// vocabulary; load errors are only printed.
		for (int x=0;x<slots.length;x++) slots[x]=-1;
		
		try {
			rs=RecordStore.openRecordStore("LangTest",false);
			re=rs.enumerateRecords(null,null,false);
	
			byte[] b;
			
			// Only the first record is read; its layout is one int for vocabularySize, then 100
			// ints for slots (404 bytes), matching what saveRecords writes.
			if (re.hasNextElement()) {
				b=re.nextRecord();
				ByteArrayInputStream bis=new ByteArrayInputStream(b);
				DataInputStream dis=new DataInputStream(bis); 
					
				vocabularySize=dis.readInt();
				for (int x=0;x<slots.length;x++) slots[x]=dis.readInt();
					
				bis.close();
			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		try {
			rs.closeRecordStore();
		} catch (Exception e) {
			System.err.println(e.toString());
		}
	}
	
	public final void saveRecords() {
		RecordStore rs=null;
		
		try {
			// Deleting and recreating the store leaves exactly one record, so loadRecords reads
			// the latest state; on the first run the delete fails and its error is only printed.
			RecordStore.deleteRecordStore("LangTest");
		} catch (Exception e) {
			System.err.println(e.toString());
		}
		
		try {
			rs=RecordStore.openRecordStore("LangTest",true);
					
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			DataOutputStream dos=new DataOutputStream(bos); 
					
			dos.writeInt(vocabularySize);
			for (int x=0;x<slots.length;x++) dos.writeInt(slots[x]);
					
			rs.addRecord(bos.toByteArray(),0,bos.toByteArray().length);
			bos.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		try {
			rs.closeRecordStore();
		} catch (Exception e) {
			System.err.println(e.toString());
		}
	}
	
	public final void nextWord() {
		form.deleteAll();
		
		Random r=new Random();
		
		int reviewCount=0;
		for (int x=0;x<slots.length;x++) {
			if (this.slots[x]>=0) reviewCount++;
		}
		
		// Example: with 20 filled slots (under 100/4 = 25) and vocabularySize 10 below the word
		// count, word 10 is shown and vocabularySize becomes 11, saved at once.
		if (reviewCount<slots.length/4 && vocabularySize<words.length/2) {
			currentIndex=vocabularySize++;
			saveRecords();
		} else {
			// Example: with 30 filled slots, drawing slot 57 that holds -1 falls back to a random
			// introduced word, so known words still come up outside the pool.
			int x=Math.abs(r.nextInt())%slots.length;
			if (slots[x]>=0) {
				currentIndex=slots[x];
			} else currentIndex=Math.abs(r.nextInt())%vocabularySize;
		}
		
		// 0 shows the English side and 1 the Russian side, which the user must translate.
		int language=Math.abs(r.nextInt()%2);
		
		form.append(words[currentIndex*2+language]+" - ...\n\nPlease try to translate.\nVocabulary: "+this.vocabularySize);
	}
}
