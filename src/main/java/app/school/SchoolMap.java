/*
 * Runs the map view of the in-game screen through GameState: update first eases the camera, then
 * reads the keys, and paint draws from the same state. The cursor tile is never stored. cursorTile
 * derives it from the camera, and centerX/centerY map a tile back to camera pixels, so moving the
 * cursor means moving the camera onto a tile centre. Opening a room or placing a building changes
 * GameState.screenMode, and the in-game screen reads it to switch sub-screens.
 */
package app.school;

import kairo.android.ui.Graphics;
import kairo.android.ui.KeyInput;

/**
 * The map (sub-screen 0 of the in-game screen), which the in-game screen runs while
 * GameState.screenMode is 0: its keys (the cursor, opening a room, placing a building) and the
 * camera (a pan to a target, following a person). Its drawing is a stand-in for the map renderer,
 * which is not part of the project: flat cells in the minimap's colours, the cursor, the pop-up
 * line, the date and the money. The camera (GameState.cameraX / cameraY, in map pixels: tile x, y
 * at ((x - y) * 30, (x + y) * 15)) is the centre of the view, and the tile under it is the cursor.
 */
final class SchoolMap {

    /** Screen y of the top of the map, under the line with the date and the money. */
    private static final int top = 22;

    private SchoolMap() {
    }

    /** The map pixel x of the centre of tile (x, y), as the camera targets a room. */
    static int centerX(int x, int y) {
        // The tile centre is half a 60-px diamond right of the tile's corner; for example tile (3,
        // 2) gives 90 - 60 + 30 = 60.
        return x * 30 - y * 30 + 30;
    }

    /** The map pixel y of the centre of tile (x, y), raised by its height. */
    static int centerY(int x, int y) {
        // Heights count in whole steps of 20, each raising the centre 15 px: tile (3, 2) at height
        // 0 gives 45 + 30 + 17 = 92, and at height 40 gives 62.
        return x * 15 + y * 15 + 17 - GameState.tileHeights[x][y] / 20 * 15;
    }

    /** The cursor: the tile under the camera, {x, y}, off the outer two rows the minimap leaves out. */
    static int[] cursorTile() {
        // This inverts centerX/centerY without the height term: u is x - y and v is x + y. Camera
        // (60, 92) gives u 1 and v 5, so the tile is x 3, y 2.
        float u = (GameState.cameraX - 30) / 30f;
        float v = (GameState.cameraY - 17) / 15f;
        int x = Math.round((u + v) / 2);
        int y = Math.round((v - u) / 2);
        // The clamp keeps the cursor in 2..size-3 on both axes, whatever the camera holds.
        return new int[]{Math.max(2, Math.min(GameState.mapWidth - 3, x)),
                Math.max(2, Math.min(GameState.mapHeight - 3, y))};
    }

    /**
     * One frame of the map: the camera moves, then, with the side menu closed, time passes and the
     * keys are read: the arrows move the cursor a tile, ○ places the building being placed, opens
     * the room under the cursor or else the side menu, and ◎ ends placing or following. True when
     * a key was used.
     */
    static boolean update(KeyInput input) {
        moveCamera();
        // The pop-up line counts down even while the side menu is open.
        if (GameState.popupTimer > 0) {
            GameState.popupTimer--;
        }
        // While the side menu is open, the menu owns the keys and time does not pass.
        if (GameState.menuOpen != 0) {
            return false;
        }
        GameState.passFrame();
        // If passing the frame switched the sub-screen, the keys wait for the next frame, but the
        // frame still counts as used.
        if (GameState.screenMode != 0) {
            return true;
        }
        int[] tile = cursorTile();
        // Each row is a key mask with its tile step in x and y. The first repeated key wins, so
        // the cursor moves at most one tile per frame.
        int[][] steps = {{0x10000, -1, 0}, {0x40000, 1, 0}, {0x20000, 0, -1}, {0x80000, 0, 1}};
        for (int[] step : steps) {
            if (input.isRepeated(step[0])) {
                // an arrow ends a pan or a follow, and the view follows the cursor
                if (GameState.cursorMode == 2) {
                    GameState.cursorMode = 0;
                }
                GameState.trackedPerson = -1;
                GameState.cameraPanning = 0;
                int x = Math.max(2, Math.min(GameState.mapWidth - 3, tile[0] + step[1]));
                int y = Math.max(2, Math.min(GameState.mapHeight - 3, tile[1] + step[2]));
                // Moving the camera onto the new tile's centre is what moves the cursor, because
                // cursorTile reads it back next frame.
                GameState.cameraX = centerX(x, y);
                GameState.cameraY = centerY(x, y);
                return true;
            }
        }
        // Cancel is used only while placing or following; with cursorMode 0 it falls through to
        // the confirm check.
        if (input.isPressed(0x400000) && GameState.cursorMode != 0) {
            GameState.cursorMode = 0;
            GameState.trackedPerson = -1;
            return true;
        }
        if (!input.isPressed(0x100000)) {
            return false;
        }
        if (GameState.cursorMode == 1) {
            place(tile[0], tile[1]);
        } else if (GameState.tileKinds[tile[0]][tile[1]] == 3) {
            openRoom(GameState.tileBuildings[tile[0]][tile[1]]);
        } else {
            // Confirm on anything else opens the side menu, restarting its opening animation at 0.
            GameState.menuOpen = 1;
            GameState.openAnim[0] = 0;
        }
        return true;
    }

    /**
     * A pan (cameraPanning 1) waits cameraDelay frames, then moves a quarter of the way to its
     * target each frame and stops on it; a follow (cursorMode 2) keeps its target on the tracked
     * person's map object, and once no pan runs, the camera on it.
     */
    private static void moveCamera() {
        if (GameState.cursorMode == 2) {
            // A follow with no tracked person ends itself.
            if (GameState.trackedPerson < 0) {
                GameState.cursorMode = 0;
            } else {
                int object = GameState.personObject[GameState.trackedPerson];
                GameState.cameraTargetX = GameState.objectX[object] + GameState.objectWidth[object] / 2;
                GameState.cameraTargetY = GameState.objectY[object] + GameState.objectHeight[object] / 2;
                // While a pan runs, only the target tracks the person, so the camera eases onto
                // them instead of jumping.
                if (GameState.cameraPanning == 0) {
                    GameState.cameraX = GameState.cameraTargetX;
                    GameState.cameraY = GameState.cameraTargetY;
                }
            }
        }
        if (GameState.cameraPanning != 1) {
            return;
        }
        if (GameState.cameraDelay > 0) {
            GameState.cameraDelay--;
            return;
        }
        // Integer division truncates, so a gap of 10 closes as 10, 8, 6, 5, 4, 3, then snaps once
        // both quarter steps are 0.
        int dx = (GameState.cameraTargetX - GameState.cameraX) / 4;
        int dy = (GameState.cameraTargetY - GameState.cameraY) / 4;
        if (dx == 0 && dy == 0) {
            GameState.cameraX = GameState.cameraTargetX;
            GameState.cameraY = GameState.cameraTargetY;
            GameState.cameraPanning = 0;
        } else {
            GameState.cameraX += dx;
            GameState.cameraY += dy;
        }
    }

    /**
     * Opens the screen of a room: a classroom its class page (screen 44, a page each classroom),
     * any other room the room screen 11 (the staff room's hiring among its rows).
     */
    private static void openRoom(int room) {
        // The list state is reset so that the room screen opens on its first row and tab.
        GameState.selectedRoom = room;
        GameState.cursor = 0;
        GameState.scrollTop = 0;
        GameState.tab = 0;
        GameState.animFrame = 0;
        // Any room not in category 1 opens screen 11 and gets no page list.
        if (GameState.facilityCategories[GameState.buildingFacility[room]] != 1) {
            GameState.screenMode = 11;
            return;
        }
        // roomList collects the active classrooms in building order, and page becomes the opened
        // room's index. With classrooms 2, 5 and 7, opening 5 gives page 1 and pageCount 3.
        GameState.pageCount = 0;
        for (int i = 0; i < GameState.buildingCount; i++) {
            if (GameState.buildingActive[i] > 0 && GameState.facilityCategories[GameState.buildingFacility[i]] == 1) {
                if (i == room) {
                    GameState.page = GameState.pageCount;
                }
                GameState.roomList[GameState.pageCount++] = i;
            }
        }
        GameState.highlightedRoom = room;
        GameState.screenMode = 44;
    }

    /** Opens the first classroom's page (screen 44); with no classroom nothing opens. */
    static void openFirstClassroom() {
        // The loop stops as soon as openRoom sets screen 44, so only the first active classroom
        // opens; if screen 44 is already showing, nothing changes.
        for (int i = 0; GameState.screenMode != 44 && i < GameState.buildingCount; i++) {
            if (GameState.buildingActive[i] > 0 && GameState.facilityCategories[GameState.buildingFacility[i]] == 1) {
                openRoom(i);
            }
        }
    }

    /**
     * Places the facility of code buildType on tile (x, y) when the tile is free ground, the kind's
     * limit is not reached and the money is there: it is paid as 建築費 (budget kind 3). A path
     * (code 1 and 51..60) is laid as path tiles and placing goes on; a building ends placing.
     */
    private static void place(int x, int y) {
        int kind = GameState.facilityKindByCode[GameState.buildType];
        // && binds tighter than ||, so placing is refused when the tile is not free ground, or
        // when a non-negative limit is already reached; a negative limit means no limit.
        if (GameState.tileKinds[x][y] != 0
                || GameState.buildLimits[kind] >= 0
                && GameState.facilityOwned[GameState.buildType] >= GameState.buildLimits[kind]) {
            GameState.showPopup(0,
                    GameState.facilityNames[kind] + BaseScreen.localize(" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef"));
            return;
        }
        // The money check comes after the tile and limit checks, and nothing is charged when
        // either one fails.
        if (GameState.money < GameState.roomPrices[kind]) {
            GameState.showMessage(
                    BaseScreen.localize("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), 0);
            return;
        }
        GameState.addMoney(-GameState.roomPrices[kind], 3);
        // the minimap is drawn again with the new tile
        GameState.mapState = 0;
        // A path leaves cursorMode at 1, so confirm keeps laying path tiles. linkRoads runs after
        // each tile is set.
        if (GameState.buildType == 1 || GameState.buildType >= 51 && GameState.buildType <= 60) {
            GameState.tileKinds[x][y] = 1;
            GameState.linkRoads();
            return;
        }
        // classrooms seat four students and the staff room four teachers
        boolean seated = GameState.facilityCategories[kind] == 1 || GameState.buildType == 11;
        // build returns the new room's index, which the class and club steps below use.
        int room = GameState.build(kind, seated ? 4 : 0, x, y);
        // a classroom's class is the next one of its grade (codes 70..72)
        if (GameState.facilityCategories[kind] == 1) {
            // For example, code 71 with facilityOwned 2 as read here gives class 12.
            GameState.roomClass[room] = (GameState.buildType - 70) * 10 + GameState.facilityOwned[GameState.buildType];
        }
        GameState.cursorMode = 0;
        if (GameState.buildType == 80) {
            chooseClub(room);
        }
    }

    /**
     * A club room takes its club when it is placed: screen 53 (tab 1) lists the founded clubs that
     * have no club room yet, and its ○ gives the room the one shown. With none, the room stands
     * with no club.
     */
    private static void chooseClub(int room) {
        GameState.listCount = 0;
        // Club 0 is skipped. A club is listed only when its state is at least 3 and
        // getClubRoomBonus reports 0 for it.
        for (int club = 1; club < GameState.clubTotal; club++) {
            if (GameState.clubState[club] >= 3 && GameState.getClubRoomBonus(club) == 0) {
                GameState.listItems[GameState.listCount++] = club;
            }
        }
        // With no club to offer, the screen stays on the map.
        if (GameState.listCount == 0) {
            return;
        }
        GameState.selectedRoom = room;
        GameState.page = 0;
        GameState.cursor = 0;
        GameState.scrollTop = 0;
        GameState.tab = 1;
        GameState.screenMode = 53;
    }

    /** Draws the map around the camera, the highlighted room, the cursor, the pop-up line, the date and the money. */
    static void paint(Graphics g) {
        // viewX and viewY, which every screen position below subtracts, are read after this call.
        GameState.updateScroll();
        for (int x = 0; x < GameState.mapWidth; x++) {
            for (int y = 0; y < GameState.mapHeight; y++) {
                int sx = centerX(x, y) - GameState.viewX;
                int sy = centerY(x, y) - GameState.viewY + top;
                // A tile is culled when its centre lies more than one half-diamond outside the
                // 240-px-wide drawing area.
                if (sx < -30 || sx > 270 || sy < -15 || sy > 335) {
                    continue;
                }
                g.setPackedColor(tileColor(x, y));
                // a diamond of 2-px bands
                for (int band = 0; band < 15; band++) {
                    // Half-widths grow 2, 6 … 30 up to band 7, then shrink 26 … 2 to band 14,
                    // giving a 30-px-tall diamond from sy - 15.
                    int half = (band < 8 ? band : 14 - band) * 4 + 2;
                    g.fillRect(sx - half, sy - 15 + band * 2, half * 2, 2);
                }
            }
        }
        int room = GameState.highlightedRoom;
        // The highlighted room blinks, shown for 8 frames and hidden for the next 8.
        if (room >= 0 && GameState.frameCount / 8 % 2 == 0) {
            g.setColor(255, 255, 255);
            outline(g, GameState.buildingX[room], GameState.buildingY[room]);
        }
        int[] tile = cursorTile();
        // The cursor is red while a building is being placed.
        if (GameState.cursorMode == 1) {
            g.setColor(255, 60, 60);
        } else {
            g.setColor(255, 255, 255);
        }
        outline(g, tile[0], tile[1]);

        g.setColor(40, 30, 20);
        g.fillRect(0, 0, 240, top - 4);
        g.setColor(240, 240, 240);
        // Here 48 time units make a year and the week cycles through 4. For example, elapsedTime
        // 53 shows year 2, week 2, and the month comes from GameState.month.
        g.drawString(BaseScreen.format("<0>年 <1>月 <2>週", (GameState.elapsedTime / 48 + 1) + "\t"
                + GameState.month + "\t" + (GameState.elapsedTime % 4 + 1)), 4, 3);
        g.drawString(BaseScreen.formatMoney(GameState.money), 236, 3, 4);
        if (GameState.popupTimer > 0) {
            g.setColor(40, 30, 20);
            // The pop-up line sits in the band just under the header bar, over the top of the map.
            g.fillRect(0, top - 4, 240, 16);
            g.setColor(255, 255, 160);
            g.drawString(GameState.popupText, 120, top - 3, 2);
        }
    }

    /** The colour of a tile: the minimap's, by tile kind, and for a building by its category. */
    private static int tileColor(int x, int y) {
        // Kinds 1 and 2 have fixed colours, kind 3 takes its building's category colour, and every
        // other kind is drawn as ground green.
        switch (GameState.tileKinds[x][y]) {
            case 1: return Graphics.rgb(191, 191, 191);
            case 2: return Graphics.rgb(108, 175, 255);
            case 3: break;
            default: return Graphics.rgb(96, 160, 64);
        }
        switch (GameState.facilityCategories[GameState.buildingFacility[GameState.tileBuildings[x][y]]]) {
            case 5: return Graphics.rgb(36, 219, 0);
            case 1: return Graphics.rgb(255, 255, 0);
            case 6: return Graphics.rgb(255, 0, 255);
            default: return Graphics.rgb(240, 98, 20);
        }
    }

    /** Draws the outline of tile (x, y) in the current colour. */
    private static void outline(Graphics g, int x, int y) {
        int sx = centerX(x, y) - GameState.viewX;
        int sy = centerY(x, y) - GameState.viewY + top;
        // The outline is the same 60 × 30 diamond the fill bands approximate, traced corner to
        // corner around the tile centre.
        g.drawLine(sx - 30, sy, sx, sy - 15);
        g.drawLine(sx, sy - 15, sx + 30, sy);
        g.drawLine(sx + 30, sy, sx, sy + 15);
        g.drawLine(sx, sy + 15, sx - 30, sy);
    }
}
