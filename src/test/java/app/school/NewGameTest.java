/*
 * Drives a new game through the title menu's setup with simulated key presses on a Frames harness,
 * then checks the GameState it leaves behind. The setup helper resets the shared static GameState
 * fields the title menu reads. It then pushes the title screen and presses down and ok, so every
 * test starts on sub-screen 33 with the map list open. From there the tests walk map list → school
 * settings (listKind 4) → first student (listKind 0) → start. They also back out with cancel and
 * check what survives each step.
 */
package app.school;

import static app.school.Frames.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A new game from the title menu: the setup (sub-screen 33) on the in-game screen, up to initGame. */
class NewGameTest {

    /** The title menu's 最初から: the setup on its map list (listKind 1). */
    private static Frames setup() {
        Frames f = new Frames();
        // GameState is static and shared between tests, so these fields are reset first; a gender,
        // face or cursor left by an earlier test would shift every key path below.
        GameState.genders[0] = 0;
        GameState.faceIndex = 0;
        GameState.typeCursor = 0;
        GameState.availableTypeCount = 2;
        GameState.screenStackSize = 0;
        GameState.cursor = 0;
        // The title screen runs in mode 12; down moves its cursor from row 0 to row 1, and ok
        // opens the setup.
        f.push(new GameScreen(12));
        f.press(down);
        f.press(ok);
        // The setup is drawn by the same mainScene the game later runs on, so the controller's
        // current scene must be that instance rather than a separate screen.
        assertSame(f.core.mainScene, f.core.controller.getCurrent());
        assertEquals(33, GameState.screenMode);
        assertEquals(1, GameState.listKind);
        return f;
    }

    @Test
    void mapSchoolAndFirstStudentStartTheGame() {
        Frames f = setup();
        // Music is started before the setup ends so that the audio check after the start has
        // something the start must change.
        f.core.playMusic(13);
        // type queues the answers for the coming name dialogs in order, the school name first and
        // then the student's name; each newline ends one answer.
        f.type("さくら学園\nゆうき\n");
        f.press(ok);                         // map 0 -> school settings
        assertEquals(4, GameState.listKind);
        f.press(ok);                         // row 0: the school name
        assertEquals("さくら学園", GameState.schoolName);
        f.press(down);
        f.press(right);                      // boys' uniform: the next unlocked one
        assertEquals(GameState.uniformIds[0][1], GameState.uniformChoices[0][0]);
        f.press(down);
        f.press(down);
        f.press(ok);                         // row 3: decided -> the first student
        assertEquals(0, GameState.listKind);
        f.press(down);
        f.press(right);                      // face 1
        f.press(down);
        f.press(left);                       // a girl
        // The stored face is face index times 21 plus gender, so face 1 with gender 1 gives 1 * 21
        // + 1 = 22.
        assertEquals(1 * 21 + 1, GameState.personFaces[0]);
        // The girl's uniform comes from row 1 of uniformChoices, the girls' row, rather than from
        // the boys' row changed above.
        assertEquals(GameState.uniformChoices[1][0], GameState.personUniforms[0]);
        f.press(up);
        f.press(up);
        f.press(ok);                         // row 0: her name
        f.press(up);                         // wraps to row 4: start
        f.press(ok);

        assertSame(f.core.mainScene, f.core.controller.getCurrent());
        // After the start the main scene sits at index 0 of the controller's stack.
        assertEquals(0, f.core.controller.indexOf(f.core.mainScene));
        assertEquals(0, GameState.screenMode);
        assertEquals(0, f.core.audio.channels[1].getState());
        assertEquals("ゆうき", GameState.personNames[0]);
        assertEquals(GameState.uniformIds[0][1], GameState.uniformSaved[0]);
        assertEquals(0, f.core.saveData.values[13]);
        // A started game holds 5,000,000 in funds.
        assertEquals(5000000L, GameState.money);
        // the first student is in the first-year classroom, the staff room waits for teachers
        assertEquals(1, GameState.headCounts[0]);
        assertEquals("1年1組", GameState.classLabel(GameState.studentClass[0]));
        assertEquals(0, GameState.personProfile[0]);
        assertEquals(11, GameState.facilityCodes[GameState.buildingFacility[GameState.selectedRoom]]);
        assertEquals(1, GameState.facilityOwned[70]);
        // Profile 1 is left in state 2, the state the candidate search in ProcessInputTest lists.
        assertEquals(2, GameState.profileState[1]);
    }

    @Test
    void untouchedUniformsAreTheOnesTheSetupShows() {
        Frames f = setup();
        // Nothing is changed on the way, so each gender's saved uniform must be the one its
        // uniformCursor points at.
        for (int key : new int[] {ok, up, ok, up, ok}) f.press(key);   // map 0, 決定, スタート
        assertEquals(0, GameState.screenMode);
        for (int g = 0; g < 2; g++)
            assertEquals(GameState.uniformIds[g][GameState.uniformCursor[g]], GameState.uniformSaved[g], "gender " + g);
    }

    @Test
    void cancelOnTheMapListReturnsToTheTitleMenu() {
        Frames f = setup();
        f.press(cancel);
        GameScreen title = (GameScreen) f.core.controller.getCurrent();
        // Cancel leaves a fresh title GameScreen in mode 12 on top, and indexOf returning -1 shows
        // mainScene is no longer in the stack.
        assertEquals(12, title.mode);
        assertEquals(-1, f.core.controller.indexOf(f.core.mainScene));
        assertEquals(0, GameState.screenMode);
    }

    @Test
    void backOutOfTheStepsKeepsWhatWasSet() {
        Frames f = setup();
        f.press(ok);
        f.press(cancel);                     // settings -> the map list, as it was pushed
        assertEquals(1, GameState.listKind);
        f.press(ok);
        // On the settings list, up from row 0 wraps to row 3.
        f.press(up);                         // row 3
        f.press(ok);
        f.press(cancel);                     // first student -> settings, row 3
        assertEquals(4, GameState.listKind);
        // The settings list comes back on row 3, the row the student step was opened from.
        assertEquals(3, GameState.cursor);
    }

    @Test
    void theNameDialogCutsLongNamesAndAnEmptyAnswerOrACancelKeepsTheOldOne() {
        Frames f = setup();
        f.press(ok);
        // Twenty characters are typed; the assertion below shows only the first sixteen are kept.
        f.type("あいうえおかきくけこさしすせそたちつてと\n");
        f.press(ok);
        assertEquals("あいうえおかきくけこさしすせそた", GameState.schoolName);
        f.type("\n");                        // an empty answer
        f.press(ok);
        assertEquals("あいうえおかきくけこさしすせそた", GameState.schoolName);
        f.type("");                          // the dialog is cancelled
        f.press(ok);
        assertEquals("あいうえおかきくけこさしすせそた", GameState.schoolName);
        // After a cancelled dialog the input mode is back to 0, so keys reach the menus again.
        assertEquals(0, GameState.inputMode);
    }
}
