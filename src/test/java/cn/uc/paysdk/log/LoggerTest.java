/*
 * Checks the pay log through Logger: which file each kind goes to, what each line holds, how
 * entries logged before init are held and then written, and how init, f and the flush interact.
 * Each test uses its own session folder, and the helpers read a file back with each line's time
 * and sequence removed so the rest can be compared exactly.
 */
package cn.uc.paysdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.paysdk.common.CommonVars;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The pay SDK's caller sets CommonVars, then logs through Logger; a direct executor runs each
 * queued entry at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
   @Before
   public void setUp() {
      CommonVars.context = RuntimeEnvironment.getApplication();
      CommonVars.USER_ID = "u1";
      CommonVars.GAME_ID = "g1";
      // A direct executor runs each queued write on the caller's thread, so a file is complete
      // when the call returns; a new Logger keeps held entries and init state from passing between
      // tests.
      Logger.setLogExecutor(Runnable::run);
      Logger.setInstance(new Logger());
   }

   private static File folder(String name) {
      return new File(RuntimeEnvironment.getApplication().getFilesDir(), "paylog/" + name);
   }

   private static List<String> lines(String folder, String file) throws Exception {
      return Files.readAllLines(new File(folder(folder), file).toPath());
   }

   /** The entries' lines of a file, without their time and sequence number. */
   private static List<String> entries(String folder, String file) throws Exception {
      List<String> entries = new ArrayList<String>();
      for (String line : lines(folder, file)) {
         if (line.contains("\t")) {
            // Cuts after the second tab; header lines and the blank line after them have no tab
            // and are skipped.
            entries.add(line.substring(line.indexOf('\t', line.indexOf('\t') + 1) + 1));
         }
      }
      return entries;
   }

   @Test
   public void initWritesHeldEntriesAfterTheHeaderOnce() throws Exception {
      // Logged before any init, so the entry is held and no folder is made until init writes it.
      Logger.i("T", "c", "early");
      assertFalse(folder("s1").exists());
      Logger.init("s1");
      // Later lines carry u2, while the header keeps the u1 it read when the file was made.
      CommonVars.USER_ID = "u2";
      Logger.i("T", "c", "late");
      // A second init of the same session is expected not to restart the sequence: the last of the
      // three lines has sequence 2.
      Logger.init("s1");
      Logger.i("T", "c", "again");

      List<String> lines = lines("s1", "message.log");
      assertTrue(lines.get(0).startsWith("start="));
      assertTrue(lines.containsAll(Arrays.asList("GameId=g1", "UserId=u1", "ChannelId=null")));
      assertEquals("2", lines.get(lines.size() - 1).split("\t")[1]);
      assertEquals(Arrays.asList(
            "2\tT\tc\t-1\tearly\tnull\tfalse\t\t0\tg1\tu1",
            "2\tT\tc\t-1\tlate\tnull\tfalse\t\t0\tg1\tu2",
            "2\tT\tc\t-1\tagain\tnull\tfalse\t\t0\tg1\tu2"), entries("s1", "message.log"));
   }

   @Test
   public void failedInitIsTriedAgain() throws Exception {
      // With no context the init fails and makes no folder; the next init of the same name must
      // still succeed.
      CommonVars.context = null;
      Logger.init("s2");
      assertFalse(folder("s2").exists());
      CommonVars.context = RuntimeEnvironment.getApplication();
      Logger.init("s2");
      assertTrue(folder("s2").isDirectory());
   }

   @Test
   public void levelsWriteMessageLinesAndLogcat() throws Exception {
      Logger.init("s3");
      Logger.d("T", "c", "dm");
      // An i with an empty message writes nothing to the file or to logcat, hence three lines and
      // three PayLog entries.
      Logger.i("T", "c", "");
      Logger.w("T", "c", 7, "wm");
      Logger.e("T", "c", 9, "em", true, "det");
      // Levels run d 1, i 2, w 3, e 4; the number after the category is the one passed or -1, and
      // only e passes its own detail, the others the game id.
      assertEquals(Arrays.asList(
            "1\tT\tc\t-1\tdm\tnull\tfalse\t\t0\tg1\tu1",
            "3\tT\tc\t7\twm\tnull\tfalse\t\t0\tg1\tu1",
            "4\tT\tc\t9\tem\tnull\ttrue\t\t0\tdet\tu1"), entries("s3", "message.log"));
      assertEquals(3, ShadowLog.getLogsForTag("PayLog").size());
   }

   @Test
   public void taggedLinesKeepTheirExtra() throws Exception {
      Logger.init("s4");
      // Both write level 5 to tagged.log; only logWithTag keeps its extra, logPlain's is null.
      Logger.logWithTag("T", "c", "m", "x", true, "d");
      Logger.logPlain("T", "c", "p", false, "d");
      assertEquals(Arrays.asList(
            "5\tT\tc\t-1\tm\tx\ttrue\t\t0\td\tu1",
            "5\tT\tc\t-1\tp\tnull\tfalse\t\t0\td\tu1"), entries("s4", "tagged.log"));
   }

   @Test
   public void initErrorsGoWithTheNextEndMark() throws Exception {
      Logger.init("s5");
      Logger.markSuccess("pay", 12L, "d");
      // Errors write no line of their own; the next markEnd joins them, each followed by a bar and
      // a repeated A once, and marks its line fail.
      Logger.markError("init", "A", "d");
      Logger.markError("init", "B", "d");
      Logger.markError("init", "A", "d");
      Logger.markEnd("init", 30L, "d");
      assertEquals(Arrays.asList(
            "5\tmark\t\tpay\tnull\tnull\ttrue\tsuccess\t12\td\tu1",
            "5\tmark\t\tinit\tA|B|\tnull\ttrue\tfail\t30\td\tu1"), entries("s5", "mark.log"));
   }

   @Test
   public void fWritesOnTheCallersThread() throws Exception {
      Logger.init("s6");
      // The executor now drops every task, so the f line can only come from the caller's thread;
      // the empty f writes nothing.
      Logger.setLogExecutor(task -> {
      });
      Logger.f("T", "c", "", true, "d");
      Logger.f("T", "c", "fm", true, "d");
      assertEquals(Arrays.asList("6\tT\tc\t-1\tfm\tnull\ttrue\t\t0\td\tu1"), entries("s6", "sync.log"));
   }

   @Test
   public void fDuringTheFlushIsWrittenAfterIt() throws Exception {
      List<Runnable> queued = new ArrayList<Runnable>();
      // Tasks are only collected, so the held entry and the flush queued by init run later on a
      // thread of their own.
      Logger.setLogExecutor(queued::add);
      Logger.i("T", "c", "early");
      Logger.init("s8");
      CountDownLatch flushing = new CountDownLatch(1);
      CountDownLatch called = new CountDownLatch(1);
      Logger.getContext().setSystemProxy(new Logger.DeviceInfoProvider() {
         // The flush's first getUserId signals, then waits until f has returned or a second has
         // passed; the bound keeps the test from hanging if f must wait for the flush.
         @Override
         public String getUserId() {
            if (flushing.getCount() > 0) {
               flushing.countDown();
               try {
                  called.await(1, TimeUnit.SECONDS);
               } catch (InterruptedException e) {
                  throw new IllegalStateException(e);
               }
            }
            return super.getUserId();
         }
      });
      Thread executor = new Thread(() -> queued.forEach(Runnable::run));
      executor.start();
      flushing.await();
      Logger.f("T", "c", "fm", true, "d");
      called.countDown();
      executor.join();
      assertEquals(Arrays.asList("6\tT\tc\t-1\tfm\tnull\ttrue\t\t0\td\tu1"), entries("s8", "sync.log"));
   }

   @Test
   public void durationIsWrittenEvenEmpty() throws Exception {
      Logger.init("s7");
      // Unlike i and f, duration writes a line even with an empty message, its 40 in the duration
      // field.
      Logger.duration("T", 40L, "", false, "d");
      assertEquals(Arrays.asList("7\tT\t\t-1\t\tnull\tfalse\t\t40\td\tu1"), entries("s7", "duration.log"));
   }

   @Test
   public void sdkCiIsReadFromThePreferences() {
      Context context = RuntimeEnvironment.getApplication();
      // Empty while the preference is unset, then the value stored with commit.
      assertEquals("", Logger.getSdkCI(context));
      context.getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE).edit().putString("cn.uc.gamesdk.ci", "ci7").commit();
      assertEquals("ci7", Logger.getSdkCI(context));
   }
}
