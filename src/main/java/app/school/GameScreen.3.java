package app.school;

import app.core.GameCore;
import app.draw.SpriteDrawer;
import kairo.android.ui.Graphics;

// Draws the submenu, the settings screen and the student and teacher information screens.
public final class GameScreen extends BaseScreen {
    /**
     * Set to 20900, 20902 and 20999 while the settings screen draws. 20999 is written only after
     * the whole mode 9 block finishes.
     */
    public static int debugStep = 0;
    protected static final String[] optionNames = {"\u753b\u9762", "\uff7d\uff8b\uff9f\uff70\uff84\uff9e", "BGM",
            "\u52b9\u679c\u97f3", "\u901a\u8ca8\u5358\u4f4d", "\u753b\u9762\u56de\u8ee2"};
    /**
     * Indexed by the same row 0 to 5 as optionNames, modeFlags and optionDefaults; all of them
     * must stay the same length.
     */
    protected static final String[][] optionLabels = {{"\u63cf\u753b\u512a\u5148", "\u901f\u5ea6\u512a\u5148"},
            {"\u9ad8\u901f", "\u666e\u901a"}, new String[0], new String[0], {"\u5186", "\u30c9\u30eb"},
            {"\u81ea\u52d5", "\u56fa\u5b9a"}};
    /**
     * Consecutive steps of 0x10000, from 6 << 16 through 11 << 16, one per settings row, used both
     * to read the value and to build tap ids.
     */
    protected static final int[] modeFlags = {393216, 458752, 524288, 589824, 655360, 720896};
    // Settings whose stored value is the inverse of the shown choice
    protected static final boolean[] optionDefaults = {true, true, false, false, false, false};
    protected static final int[] optionSteps = {2, 2, 6, 6, 2, 2};
    private int scrollBase;
    private int blinkTick;
    public int pageIndex;
    protected boolean changed;
    private GameCore resources;
    private kairo.android.ui.InputState input;
    public int selectedIndex = -1;
    public int selectedSubIndex = -1;
    public int pageIndex2 = 0;
    public int optionIndex = 0;
    int subState = 0;
    protected kairo.android.data.table.Record currentStats = new kairo.android.data.table.Record();
    int waitCount = 0;
    public boolean enabled;
    private int scrollLimit;

    /**
     * Draws the screen picked by GameState.screenMode: 8 is the submenu, 9 the settings screen and
     * 10 the student or teacher info. Any other mode draws nothing after the reset.
     */
    private void drawScreen2(Graphics gfx) {
        gfx.reset();
        if (GameState.screenMode == 8) {
            drawSubmenu(gfx, new String[]{"\u751f\u5f92\u4e00\u89a7", "\u6559\u54e1\u4e00\u89a7", "\u65bd\u8a2d\u4e00\u89a7",
                    "\u5352\u696d\u9032\u8def", "\uff7d\uff8e\uff9f\uff6f\uff84\u8f9e\u5178"}, pageIndex2, optionIndex,
                    GameState.cursorIndex);
        }
        if (GameState.screenMode == 9) {
            debugStep = 20900;
            GameState.drawTitle(gfx, 210, 217, 0, "\u8a2d\u5b9a\u5909\u66f4");
            GameState.drawFrame(gfx, 21, 38, 219, 188);
            debugStep = 20902;
            int[] layout = {43, 225, 213, 15, 200, 200, 39, 221, 188, 19};
            // Derived from layout: labelX 29, first rowY 49, choiceLeft 94, choiceRight 206. Rows
            // step by 24, so the six rows sit from y 49 to 169.
            int labelX = layout[9] + 10;
            int rowY = layout[6] + 10;
            int choiceLeft = labelX + 65;
            int choiceRight = layout[7] - 15;
            // Menu options
            for (int row = 0; row < 6; row++) {
                // The highlight width depends on the row. With narrow text the width grows by 2;
                // otherwise every row uses 56.
                int highlightWidth = 36;
                if (row == 2 || row == 3) {
                    highlightWidth = 54;
                } else if (row == 4 || row == 5) {
                    highlightWidth = 48;
                }
                // Only the row equal to scrollLimit gets the highlight, and scrollLimit 0 to 5
                // also picks the two-line note below.
                if (scrollLimit == row) {
                    gfx.setColor(159, 189, 255);
                    if (isNarrowText()) {
                        highlightWidth += 2;
                        gfx.fillRect(labelX - 1, rowY - 1, highlightWidth, 14.0F);
                    } else {
                        gfx.fillRect(labelX - 1, rowY - 1, 56.0F, 14.0F);
                    }
                }
                int hitX = labelX + 30;
                // The row is kept in the low bits of 0x20000 | row, so the row is the id minus
                // 0x20000.
                SpriteDrawer.addArea(gfx, 6, -120, rowY - 6, hitX + 120, 24, 0x20000 | row);
                gfx.setColor(30, 30, 30);
                gfx.drawString(optionNames[row], (float) labelX, (float) rowY);
                // Stored setting for this row. The rows flagged in optionDefaults store the
                // inverse of the shown choice: stored 0 shows as choice 1 and stored 1 as choice
                // 0. A stored -1 becomes 0 after the +1 and %2.
                int value = getVariable(modeFlags[row], 0);
                if (optionDefaults[row]) {
                    value++;
                    value %= 2;
                }
                // Rows 2 and 3 have empty label arrays. Instead of choice columns they show the
                // raw stored number, a step area on each side (ids 65552 and 65554) and a drag
                // area between them in mode 4.
                if (row != 2 && row != 3) {
                    for (int choice = 0; choice < optionLabels[row].length; choice++) {
                        int[] bounds = resources.columnBounds(choiceLeft, choiceRight, choice);
                        boolean selected = false;
                        // Row 5 is not index-matched. A stored -1 selects choice 0, and any other
                        // value selects choice 1.
                        if (row == 5) {
                            if (choice == 0 && value == -1) {
                                selected = true;
                            }
                            if (choice == 1 && value != -1) {
                                selected = true;
                            }
                        } else if (value == choice) {
                            selected = true;
                        }
                        if (selected) {
                            gfx.setColor(159, 189, 255);
                            // The highlight is centred on the column, 54 pixels wide. Example:
                            // bounds 100 to 160 have centre 130, giving a box from x 103 to 157.
                            gfx.fillRect(bounds[0] + (bounds[1] - bounds[0]) / 2 - 26 - 1, rowY - 1, 54.0F, 14.0F);
                        }
                        gfx.setColor(30, 30, 30);
                        if (row == 1 && choice == 0 && resources.settings.values[11] == 0) {
                            gfx.setColor(128, 128, 128);
                        }
                        if (row == 5 && choice == 0) {
                            gfx.setColor(128, 128, 128);
                        }
                        gfx.drawString(optionLabels[row][choice], bounds[0] + (bounds[1] - bounds[0]) / 2, rowY, 2);
                        int choiceValue;
                        if (row == 5) {
                            if (choice == 0) {
                                choiceValue = -1;
                            } else {
                                choiceValue = randomSource.nextValue();
                            }
                            if (row == 5 && choice == 0) {
                                choiceValue = randomSource.nextValue();
                            }
                        } else {
                            // Tap values mirror the inversion at line 74, so tapping a shown
                            // choice writes the matching stored value. For rows 0 and 1, choice 0
                            // stores 1 and choice 1 stores 0.
                            if (optionDefaults[row]) {
                                choiceValue = (choice + 1) % 2;
                            } else {
                                choiceValue = choice;
                            }
                            // When settings.values[11] is 0, choice 0 of row 1 is drawn grey (line
                            // 98). Its tap area then stores 0, the same value as choice 1.
                            if (row == 1 && choice == 0 && resources.settings.values[11] == 0) {
                                choiceValue = 0;
                            }
                        }
                        // The first choice's area starts at hitX and ends 2 pixels past its
                        // column. Later choices start 2 pixels left of their column and run 240
                        // wide.
                        if (choice == 0) {
                            SpriteDrawer.addArea(gfx, 6, hitX, rowY - 6, bounds[1] + 2 - hitX, 24,
                                    optionId(modeFlags[row], choiceValue),
                                    kairo.android.input.TouchOption.create().withId(0x20000 | row));
                        } else {
                            SpriteDrawer.addArea(gfx, 6, bounds[0] - 2, rowY - 6, 240, 24,
                                    optionId(modeFlags[row], choiceValue),
                                    kairo.android.input.TouchOption.create().withId(0x20000 | row));
                        }
                    }
                    // The arrows drift outward 0 to 3 pixels over a 20-tick cycle.
                    resources.arrows.draw(gfx, choiceLeft - 7 - blinkTick % 20 / 5, rowY + 4, 0, 3);
                    resources.arrows.draw(gfx, choiceRight + 0 + blinkTick % 20 / 5, rowY + 4, 0, 1);
                } else {
                    gfx.setColorValue(Graphics.rgb(30, 30, 30));
                    gfx.drawNumber((long) value, (float) (choiceLeft - 12), (float) rowY);
                    SpriteDrawer.addArea(gfx, 21, hitX, rowY - 6, choiceLeft + 20 - hitX, 24, 0x20000 | row,
                            kairo.android.input.TouchOption.create().withId(65552));
                    SpriteDrawer.addArea(gfx, 20, choiceRight - 20, rowY - 6, 240, 24, 0x20000 | row,
                            kairo.android.input.TouchOption.create().withId(65554));
                    SpriteDrawer.addArea(gfx, 19, choiceLeft + 25, rowY - 6, choiceRight - choiceLeft - 50, 24,
                            modeFlags[row],
                            kairo.android.input.TouchOption.create(gfx.originX() + choiceLeft + 25, gfx.originY(),
                                    choiceRight - choiceLeft - 50).withMode(4).withId(0x20000 | row));
                }
                rowY += 24;
            }
            // The note text starts from layout[8], with the second line 18 pixels lower.
            int noteY = offsetByFour(layout[8]);
            if (scrollLimit == 0) {
                gfx.setColorValue(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u901f\u5ea6\u512a\u5148\u306b\u3059\u308b\u3068\u4e00\u90e8\u306e\u6f14\u51fa\u3084",
                        layout[9] + 15, noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\u8868\u793a\u304c\u524a\u9664\u3055\u308c\u307e\u3059", noteX, noteY, 17);
            } else if (scrollLimit == 1) {
                gfx.setColorValue(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u30b2\u30fc\u30e0\u306e\u52d5\u4f5c\u901f\u5ea6\u3092\u5909\u66f4\u3057\u307e\u3059",
                        layout[9] + 15, noteY, 17);
                gfx.setColorValue(Graphics.rgb(200, 0, 0));
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString(
                        "\uff79\uff9e\uff70\uff91\u3092\uff78\uff98\uff71\u3059\u308b\u3068\u5909\u66f4\u3067\u304d\u307e\u3059",
                        noteX, (float) noteY);
            } else if (scrollLimit == 2 || scrollLimit == 3) {
                gfx.setColorValue(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u30b2\u30fc\u30e0\u4e2d\u306e\u30dc\u30ea\u30e5\u30fc\u30e0\u3092", layout[9] + 15,
                        noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\u8a2d\u5b9a\u3057\u307e\u3059", noteX, noteY, 17);
            } else if (scrollLimit == 4) {
                gfx.setColorValue(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u304a\u91d1\u306e\u8868\u8a18\u3092\u5909\u66f4\u3067\u304d\u307e\u3059", layout[9] + 15,
                        noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\\100 = $1\u3068\u3044\u3046\u30ec\u30fc\u30c8\u3067\u3059", noteX, noteY, 17);
            } else if (scrollLimit == 5) {
                gfx.setColorValue(Graphics.rgb(255, 30, 30));
                gfx.drawString("\u6a2a\u753b\u9762\u30e2\u30fc\u30c9\u306f", layout[9] + 15, noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\u6b63\u5f0f\u7248\u3067\u3054\u5229\u7528\u9802\u3051\u307e\u3059!!", noteX, noteY, 17);
            }
            debugStep = 20999;
        }

        if (GameState.screenMode == 10) {
            // Drawing this screen also sets currentStudent and currentPerson in GameState.
            // selectionPos must be below the length of selectionList.
            GameState.currentStudent = GameState.selectionList[GameState.selectionPos];
            GameState.currentPerson = GameState.personOfStudent[GameState.currentStudent];
            if (GameState.infoKind == 0) {
                // Build the friend list of the selected student, sorted by affinity, highest first
                GameState.friendCount = 0;
                // The list is rebuilt on every draw. It keeps only other students that are active
                // and have positive affinity with the selected one. friendList must hold at least
                // studentCount - 1 entries.
                for (int student = 0; student < GameState.studentCount; student++) {
                    if (GameState.currentStudent != student && GameState.studentActive[student] > 0
                            && GameState.affinity[GameState.currentStudent][student] > 0) {
                        GameState.friendList[GameState.friendCount++] = student;
                    }
                }
                for (int index = 0; index < GameState.friendCount; index++) {
                    // Insertion sort on affinity, highest first. The strict ">" leaves equal
                    // affinities in ascending student order, so the list stays stable from frame
                    // to frame. Example: affinities 3, 9, 3 for students 1, 4, 7 sort to 4, 1, 7.
                    for (int pos = index; pos > 0 && GameState.affinity[GameState.currentStudent][GameState.friendList[pos]]
                            > GameState.affinity[GameState.currentStudent][GameState.friendList[pos - 1]]; pos--) {
                        int swap = GameState.friendList[pos - 1];
                        GameState.friendList[pos - 1] = GameState.friendList[pos];
                        // friendList holds shorts, so student indices must fit in a short.
                        GameState.friendList[pos] = (short) swap;
                    }
                }

                // If the cursor or the page changed, reset the shown range.
                if (GameState.cursorIndex != scrollLimit - scrollBase || GameState.infoPage != scrollBase) {
                    scrollBase = GameState.infoPage;
                    scrollLimit = GameState.cursorIndex + scrollBase;
                }

                // Scrollbar area with id 262144, built from infoTabs, ahead of the
                // purpose-specific bar drawn below.
                SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 91, 262144,
                        kairo.android.input.TouchOption.create(new int[]{GameState.infoTabs, 5, 131072}).withMode(4));

                if (GameState.infoPurpose == 0) {
                    if (GameState.selectionCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11, label("\u751f\u5f92\u306e\u60c5\u5831") + " "
                                + (GameState.selectionPos + 1) + "/" + GameState.selectionCount);
                        // The side arrows appear only when there is more than one selection. They
                        // bob 0 to 2 pixels, changing every 4 frames.
                        SpriteDrawer.drawArrow(gfx, 24 - GameState.frameCounter / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.drawArrow(gfx, GameState.frameCounter / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u751f\u5f92\u306e\u60c5\u5831");
                    }
                    // Page count is (friendCount - 1) / 6 + 1 + 2, which is two fixed pages plus
                    // one page per six friends. Java division truncates toward zero, so
                    // friendCount 0 gives 0 + 1 + 2 = 3 pages and friendCount 7 gives 1 + 1 + 2 =
                    // 4 pages.
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.input.TouchOption.create(new int[]{(GameState.friendCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.infoPurpose == 1) {
                    GameState.drawTitle(gfx, 220, 170, 11, "\u8ee2\u6821\u751f\u306e\u60c5\u5831");
                    GameState.drawScrollBar(gfx, 219, 86, 107, 0, 1);
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.input.TouchOption.create(new int[]{1, 1, 131072}));
                    SpriteDrawer.commit();
                } else if (GameState.infoPurpose == 2) {
                    if (GameState.selectionCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11, label("\u59c9\u59b9\u6821\u306b\u7559\u5b66") + " "
                                + (GameState.selectionPos + 1) + "/" + GameState.selectionCount);
                        gfx.drawImage(GameState.partsImage, 30 - GameState.frameCounter / 4 % 3, 50.0F, 20, 0, 4, 8);
                        gfx.drawImage(GameState.partsImage, GameState.frameCounter / 4 % 3 + 206, 50.0F, 16, 0, 4, 8);
                        SpriteDrawer.drawArrow(gfx, 30 - GameState.frameCounter / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.drawArrow(gfx, GameState.frameCounter / 4 % 3 + 206, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u59c9\u59b9\u6821\u306b\u7559\u5b66");
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.input.TouchOption.create(new int[]{(GameState.friendCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.infoPurpose == 3) {
                    if (GameState.selectionCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11,
                                format("<0>\u59d4\u54e1\u9577", label(GameState.committeeNames[GameState.committeeIndex]))
                                        + " " + (GameState.selectionPos + 1) + "/" + GameState.selectionCount);
                        SpriteDrawer.drawArrow(gfx, 24 - GameState.frameCounter / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.drawArrow(gfx, GameState.frameCounter / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11,
                                format("<0>\u59d4\u54e1\u9577", label(GameState.committeeNames[GameState.committeeIndex])));
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.input.TouchOption.create(new int[]{(GameState.friendCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.infoPurpose == 4) {
                    if (GameState.selectionCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11, label("\u8ab2\u984c\u306b\u6311\u6226") + " "
                                + (GameState.selectionPos + 1) + "/" + GameState.selectionCount);
                        SpriteDrawer.drawArrow(gfx, 24 - GameState.frameCounter / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.drawArrow(gfx, GameState.frameCounter / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u8ab2\u984c\u306b\u6311\u6226");
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.input.TouchOption.create(new int[]{(GameState.friendCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.infoPurpose == 5) {
                    if (GameState.selectionCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11,
                                label("\u8ab0\u306b\u544a\u767d\u3057\u307e\u3059\u304b") + " "
                                        + (GameState.selectionPos + 1) + "/" + GameState.selectionCount);
                        SpriteDrawer.drawArrow(gfx, 24 - GameState.frameCounter / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.drawArrow(gfx, GameState.frameCounter / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u8ab0\u306b\u544a\u767d\u3057\u307e\u3059\u304b");
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.input.TouchOption.create(new int[]{(GameState.friendCount - 1) / 6 + 1 + 2, 1, 131072}));
                }
                GameState.drawFrame(gfx, 17, 85, 219, 195);
                int emote = 0;

                if (GameState.infoPage <= 1 && GameState.infoPurpose == 4) {
                    gfx.setColor(30, 30, 30);
                    gfx.drawString("\u4e88\u60f3\u6210\u529f\u7387", 34.0F, 198.0F);
                    int rate = GameState.successRate(GameState.currentStudent, GameState.challengeIndex);
                    // The rate bands are 80 and up or 20 and below, and they pick the emote. The
                    // career bar at line 412 uses 80 and up or below 30 instead.
                    if (rate >= 80) {
                        emote = 49;
                    } else if (rate <= 20) {
                        emote = 106;
                    } else {
                        emote = 32;
                    }
                    gfx.drawImage(GameState.partsImage, 106.0F, 203.0F, 0, 115, 61, 5);
                    gfx.drawImage(GameState.partsImage, 167.0F, 203.0F, 0, 115, 1, 5);
                    // Fill width is rate * 61 / 100 against the 61-pixel track drawn at line 304.
                    // Example: rate 50 gives 30 pixels, rate 100 the full 61.
                    gfx.drawImage(GameState.partsImage, 106.0F, 203.0F, 0, 120, rate * 61 / 100, 5);
                    if (rate >= 80) {
                        GameState.drawNumber(gfx, 194, 200, rate, 0, 1, 0);
                        gfx.drawImage(GameState.partsImage, 195.0F, 201.0F, 213, 113, 9, 9);
                    } else if (rate <= 20) {
                        // The low band passes the value negated, as line 686 does for costs that
                        // cannot be paid; the three bands also use different marks.
                        GameState.drawNumber(gfx, 194, 200, -rate, 0, 1, 0);
                        gfx.drawImage(GameState.partsImage, 195.0F, 201.0F, 222, 113, 9, 9);
                    } else {
                        GameState.drawNumber(gfx, 194, 200, rate, 0, 1, 1);
                        gfx.drawImage(GameState.partsImage, 195.0F, 201.0F, 231, 113, 9, 9);
                    }
                }

                gfx.setColor(30, 30, 30);
                if (GameState.infoPage == 0) {
                    // slotImages[1] is replaced every frame with the scenery of the current
                    // person's home.
                    GameState.slotImages[1] = resources.scenery.images[GameState.sceneryIndex[GameState.homeOf[GameState.currentPerson]]];
                    // Clipped to y 93 and below, so any part of the scenery above y 93 is hidden.
                    gfx.clip(0.0F, 93.0F, 240.0F, 147.0F);
                    gfx.drawImage(GameState.slotImages[1], 66 - GameState.slotImages[1].getWidth() / 2,
                            161 - GameState.slotImages[1].getHeight(), 0, 0, GameState.slotImages[1].getWidth(),
                            GameState.slotImages[1].getHeight());
                    gfx.unclip();
                    // bounceTimer cycles from 0 to 80 and is shared by both info screens,
                    // advancing once per draw. It is clamped to 20, so the figure moves during the
                    // first 20 ticks and holds still for the rest. At 20 the figure sits 10 pixels
                    // left and 5 pixels lower.
                    if (++GameState.bounceTimer > 80) {
                        GameState.bounceTimer = 0;
                    }
                    int bounce = GameState.bounceTimer;
                    if (bounce > 20) {
                        bounce = 20;
                    }
                    if (GameState.infoPurpose == 1) {
                        GameState.drawEmote(gfx, 58 - bounce / 2 + 8, bounce / 4 + 126 - 20, 13);
                    } else if (GameState.studentStatus[GameState.currentStudent][1] > 0) {
                        GameState.drawEmote(gfx, 58 - bounce / 2 + 8, bounce / 4 + 126 - 20, 165);
                    }
                    GameState.drawCharacter(gfx, 58 - bounce / 2, bounce / 4 + 133,
                            GameState.appearance[GameState.currentStudent], GameState.styleOf(GameState.currentStudent),
                            GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6,
                            GameState.palette[GameState.currentStudent]);

                    // Keeps the last, highest-index student with affinity of at least 100, not the
                    // one with the highest affinity.
                    int bestFriend = -1;
                    for (int student = 0; student < GameState.studentCount; student++) {
                        if (GameState.currentStudent != student && GameState.studentActive[student] > 0
                                && GameState.affinity[GameState.currentStudent][student] >= 100) {
                            bestFriend = student;
                        }
                    }
                    if (bestFriend >= 0) {
                        GameState.drawCharacter(gfx, 74 - bounce / 2, bounce / 4 + 133,
                                GameState.appearance[bestFriend], GameState.styleOf(bestFriend),
                                GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6, GameState.palette[bestFriend]);
                        gfx.drawImage(GameState.markImage, 77 - bounce / 2, bounce / 4 + 121, 1, 16, 11, 10);
                    }
                    // The item button shows for infoPurpose 0, 2 and any value outside 1 to 5.
                    if (GameState.infoPurpose != 1 && GameState.infoPurpose != 3 && GameState.infoPurpose != 4
                            && GameState.infoPurpose != 5) {
                        gfx.setColor(159, 189, 255);
                        gfx.fillRect(70.0F, 197.0F, 100.0F, 14.0F);
                        SpriteDrawer.addArea(gfx, 3, 70, 199, 136, 14, 131072);
                        gfx.setColor(30, 30, 30);
                        gfx.drawString("\u30a2\u30a4\u30c6\u30e0\u3092\u4f7f\u7528", 120.0F, 198.0F, 2);
                    }
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(GameState.shortNames[GameState.personOfStudent[GameState.currentStudent]], 64.0F, 70.0F, 2);
                    gfx.drawString(format("\uff80\uff72\uff8c\uff9f <0>",
                            label(GameState.typeNames[GameState.personType[GameState.personOfStudent[GameState.currentStudent]]])),
                            170.0F, 70.0F, 2);
                    // classCode keeps the class in the ones digit and grade - 1 in the tens. A
                    // ones digit of 0 takes the red text branch. Example: 23 draws grade digit 3
                    // and class digit 3, both from source x 33 (digit * 8 + 9).
                    if (GameState.classCode[GameState.currentStudent] % 10 == 0) {
                        gfx.setColor(255, 30, 30);
                        gfx.drawString(format("<0>\u5e74 \u7121\u6240\u5c5e", GameState.classCode[GameState.currentStudent] / 10 + 1),
                                212.0F, 70.0F, 4);
                    } else {
                        gfx.drawImage(GameState.gradeImage, 28.0F, 92.0F,
                                (GameState.classCode[GameState.currentStudent] / 10 + 1) * 8 + 9, 12, 8, 10);
                        gfx.drawImage(GameState.gradeImage, 35.0F, 95.0F, 100, 15, 8, 5);
                        gfx.drawImage(GameState.gradeImage, 44.0F, 92.0F,
                                GameState.classCode[GameState.currentStudent] % 10 * 8 + 9, 12, 8, 10);
                    }
                    for (int stat = 0; stat < 4; stat++) {
                        gfx.setColor(60, 100, 200);
                        gfx.drawString(textStyle("11,,+1"), "" + GameState.statLabels[stat], 140.0F, stat * 16 + 111 - 12);
                        if (stat == 3) {
                            gfx.setColor(30, 30, 30);
                            gfx.drawString(textStyle("11,+2,+1"), GameState.extraStatText(GameState.currentPerson), 202.0F,
                                    stat * 16 + 111 - 12, 4);
                        } else {
                            GameState.drawNumber(gfx, 202, stat * 16 + 101,
                                    GameState.abilityValue(GameState.currentPerson, stat), 0, 1, 1);
                        }
                        gfx.drawImage(GameState.iconImage, 120.0F, stat * 16 + 111 - 14, stat * 16 + 0, 0, 16, 16);
                    }

                    if (GameState.infoPurpose != 1 && GameState.infoPurpose != 3 && GameState.infoPurpose != 4
                            && GameState.infoPurpose != 5) {
                        gfx.setColor(60, 100, 200);
                        if (GameState.careerDecided[GameState.currentStudent] == 0) {
                            if (GameState.placeFlags[GameState.careerOf[GameState.currentStudent]] == 0) {
                                gfx.setColor(30, 30, 30);
                                gfx.drawString("\u5e0c\u671b\u9032\u8def\u306a\u3057", 120.0F, 176.0F, 2);
                            } else {
                                gfx.setColor(60, 100, 200);
                                gfx.drawString("\u5fd7\u671b", 28.0F, 176.0F);
                                gfx.setColor(30, 30, 30);
                                gfx.drawString("" + GameState.placeNames[GameState.careerOf[GameState.currentStudent]], 76.0F, 176.0F);
                                int chance = GameState.careerChance(GameState.currentStudent,
                                        GameState.careerOf[GameState.currentStudent], 0);
                                gfx.drawImage(GameState.partsImage, 144.0F, 176.0F, 0, 115, 61, 5);
                                gfx.drawImage(GameState.partsImage, 205.0F, 176.0F, 0, 115, 1, 5);
                                gfx.drawImage(GameState.partsImage, 144.0F, 176.0F, 0, 120, chance * 61 / 100, 5);
                                if (chance >= 80) {
                                    GameState.drawNumber(gfx, 196, 180, chance, 0, 1, 0);
                                    gfx.drawImage(GameState.partsImage, 197.0F, 180.0F, 213, 113, 9, 9);
                                } else if (chance < 30) {
                                    GameState.drawNumber(gfx, 196, 180, -chance, 0, 1, 0);
                                    gfx.drawImage(GameState.partsImage, 197.0F, 180.0F, 222, 113, 9, 9);
                                } else {
                                    GameState.drawNumber(gfx, 196, 180, chance, 0, 1, 1);
                                    gfx.drawImage(GameState.partsImage, 197.0F, 180.0F, 231, 113, 9, 9);
                                }
                            }
                        } else {
                            gfx.setColor(60, 100, 200);
                            gfx.drawString(format("\u9032\u8def\u306f <0>\u306b\u78ba\u5b9a\u6e08",
                                    label(GameState.placeNames[GameState.careerOf[GameState.currentStudent]])), 120.0F, 176.0F, 2);
                        }
                    }
                    if (GameState.infoPurpose != 0) {
                        if (GameState.infoPurpose == 1) {
                            gfx.setColor(60, 100, 200);
                            gfx.drawString("\u5b9f\u5bb6", 28.0F, 177.0F);
                            gfx.drawString(textStyle("11,,-11"), "\u5e74\u53ce", 124.0F, 177.0F);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString(GameState.placeNames[GameState.homeOf[GameState.currentPerson]], 58.0F, 177.0F);
                            gfx.drawString(formatAmount("\u4e07\u5186", GameState.placeIncome[GameState.homeOf[GameState.currentPerson]]),
                                    208.0F, 177.0F, 4);
                            gfx.setColor(60, 100, 200);
                            gfx.drawString(format("\u751f\u5f92\u6570\u304c <0>\u4eba\u306b\u306a\u308a\u307e\u3057\u305f",
                                    GameState.schoolTotals[0]), 120.0F, 198.0F, 2);
                        } else if (GameState.infoPurpose == 2) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(118.0F, 167.0F, 88.0F, 14.0F);
                            gfx.drawImage(GameState.partsImage, GameState.frameCounter / 6 % 3 + 203, 171.0F, 66, 0, 16, 10);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString("\u9001\u308a\u51fa\u3057\u307e\u3059", 126.0F, 168.0F);
                        } else if (GameState.infoPurpose == 3) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(118.0F, 167.0F, 88.0F, 14.0F);
                            SpriteDrawer.addArea(gfx, 3, 118, 167, 88, 14, 131072);
                            gfx.drawImage(GameState.partsImage, GameState.frameCounter / 6 % 3 + 203, 171.0F, 66, 0, 16, 10);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString("\u59d4\u54e1\u9577\u306b\u9078\u51fa", 162.0F, 168.0F, 2);
                        } else if (GameState.infoPurpose == 4) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(34.0F, 175.0F, 172.0F, 14.0F);
                            SpriteDrawer.addArea(gfx, 3, 49, 175, 142, 14, 131072);
                            gfx.setColor(30, 30, 30);
                            // Cost grows by 50% per level above 1. Example: base 1000 at level 1
                            // gives 1000, at level 2 gives 1500, and at level 3 gives 2000. The
                            // multiplication runs before the integer division.
                            gfx.drawString(format("<0> \u3067\u6311\u6226\u3057\u307e\u3059",
                                    formatMoney((long) (GameState.challengeCosts[GameState.challengeIndex][0]
                                            * ((GameState.challengeLevels[GameState.challengeIndex] - 1) * 50 + 100) / 100))),
                                    120.0F, 176.0F, 2);
                        } else if (GameState.infoPurpose == 5) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(118.0F, 167.0F, 88.0F, 14.0F);
                            SpriteDrawer.addArea(gfx, 3, 118, 167, 88, 14, 131072);
                            gfx.drawImage(GameState.partsImage, GameState.frameCounter / 6 % 3 + 203, 171.0F, 66, 0, 16, 10);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString("\u3053\u306e\u4eba\u306b\u544a\u767d", 162.0F, 168.0F, 2);
                            gfx.setColor(60, 100, 200);
                            gfx.drawString(format("<0>\u306e\u544a\u767d\u76f8\u624b",
                                    GameState.fullName(GameState.personOfStudent[GameState.confessTarget])), 120.0F, 198.0F, 2);
                        }
                    }
                    // A negative condition overrides the rate emote, and currentEvent values 10,
                    // 11 and 12 pick their own emote.
                    if (GameState.conditionOf[GameState.currentStudent] < 0) {
                        if (GameState.currentEvent == 10) {
                            GameState.drawEmote(gfx, 64, 92, 75);
                        } else if (GameState.currentEvent == 11) {
                            GameState.drawEmote(gfx, 64, 92, 76);
                        } else if (GameState.currentEvent == 12) {
                            GameState.drawEmote(gfx, 64, 92, 77);
                        } else {
                            GameState.drawEmote(gfx, 64, 92, 73);
                        }
                    } else if (emote > 0) {
                        int emoteBounce = GameState.bounceTimer;
                        if (emoteBounce > 20) {
                            emoteBounce = 20;
                        }
                        GameState.drawEmote(gfx, 56 - emoteBounce / 2 + 8, emoteBounce / 4 + 122 - 20, emote);
                    }
                } else if (GameState.infoPage == 1) {
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(GameState.fullName(GameState.personOfStudent[GameState.currentStudent]), 28.0F, 70.0F);
                    if (GameState.classCode[GameState.currentStudent] % 10 == 0) {
                        gfx.setColor(255, 30, 30);
                        gfx.drawString(format("<0>\u5e74 \u7121\u6240\u5c5e", GameState.classCode[GameState.currentStudent] / 10 + 1),
                                212.0F, 70.0F, 4);
                    } else {
                        if (GameState.standing[GameState.currentStudent] >= 0) {
                            gfx.setColor(30, 30, 30);
                        } else {
                            gfx.setColor(255, 30, 30);
                        }
                        gfx.drawString(GameState.classLabel(GameState.classCode[GameState.currentStudent]), 182.0F, 70.0F, 2);
                    }
                    // Only a 20-pixel band starting at y 90 is drawn, showing the top of the
                    // character.
                    gfx.clip(0.0F, 90.0F, 240.0F, 20.0F);
                    GameState.drawCharacter(gfx, 32, 90, GameState.appearance[GameState.currentStudent],
                            GameState.styleOf(GameState.currentStudent), 6, GameState.palette[GameState.currentStudent]);
                    gfx.unclip();
                    gfx.setColor(30, 30, 30);
                    for (int subject = 0; subject < 5; subject++) {
                        gfx.drawImage(GameState.iconImage, 28.0F, (subject + 1) * 15 + 110 - 12, subject * 23 + 0, 32, 23, 13);
                        GameState.drawNumber(gfx, 82, (subject + 1) * 15 + 110 - 10,
                                GameState.subjectValue(GameState.currentPerson, subject), 0, 1, 1);
                    }
                    gfx.setColor(60, 100, 200);
                    gfx.drawString(textStyle(",+12"), "\u5b66\u529b", 82.0F, 94.0F, 4);
                    gfx.setColor(248, 204, 183);
                    gfx.fillRect(116.0F, 93.0F, 1.0F, 95.0F);
                    if (GameState.heldItem[GameState.currentStudent] > 0) {
                        gfx.drawImage(GameState.imageTable[16], 120.0F, 92.0F,
                                GameState.itemIconOf[GameState.heldItem[GameState.currentStudent]] % 10 * 20,
                                GameState.itemIconOf[GameState.heldItem[GameState.currentStudent]] / 10 * 20, 20, 20);
                    }
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(label(GameState.itemNames[GameState.heldItem[GameState.currentStudent]]), 142.0F, 96.0F);
                    gfx.setColor(60, 100, 200);
                    gfx.drawString("\u5b9f\u5bb6", 124.0F, 158.0F);
                    gfx.drawString(textStyle("11,,+1"), "\u5e74\u53ce", 124.0F, 174.0F);
                    gfx.drawString("\u524d\u56de\u8a66\u9a13", 124.0F, 118.0F);
                    gfx.drawString("\u6821\u5185  ", 148.0F, 134.0F);
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(GameState.placeNames[GameState.homeOf[GameState.currentPerson]], 180.0F, 158.0F, 2);
                    gfx.drawString(textStyle("11,+1,+1"),
                            formatAmount("\u4e07\u5186", GameState.placeIncome[GameState.homeOf[GameState.currentPerson]]),
                            210.0F, 174.0F, 4);
                    // A ranking of 0 shows "--" instead of a place.
                    if (GameState.rankings[GameState.currentPerson][0] == 0) {
                        gfx.drawString("-- ", 208.0F, 134.0F, 4);
                    } else {
                        gfx.drawString(format("<0>\u4f4d", GameState.rankings[GameState.currentPerson][0]), 208.0F, 134.0F, 4);
                    }
                    // Negative scores are left out of the total. A total of 0 shows "--", so
                    // all-zero and all-negative scores look the same.
                    int totalScore = 0;
                    for (int subject = 0; subject < 5; subject++) {
                        if (GameState.testScores[GameState.currentPerson][subject] >= 0) {
                            totalScore += GameState.testScores[GameState.currentPerson][subject];
                        }
                    }
                    if (totalScore == 0) {
                        gfx.drawString("-- ", 208.0F, 118.0F, 4);
                    } else {
                        gfx.drawString(format("<0>\u70b9", totalScore), 208.0F, 118.0F, 4);
                    }
                    if (GameState.infoPurpose == 0) {
                        gfx.setColor(159, 189, 255);
                        gfx.fillRect(67.0F, 197.0F, 106.0F, 14.0F);
                        SpriteDrawer.addArea(gfx, 3, 70, 199, 136, 14, 131072);
                        gfx.setColor(30, 30, 30);
                        gfx.drawString("\u6240\u5c5e\u6559\u5ba4\u306b\u79fb\u52d5", 120.0F, 198.0F, 2);
                    }
                } else if (GameState.infoPage >= 2) {
                    gfx.clip(0.0F, 65.0F, 240.0F, 18.0F);
                    GameState.drawFace(gfx, 27, 65, GameState.appearance[GameState.currentStudent],
                            GameState.styleOf(GameState.currentStudent), 3);
                    gfx.unclip();
                    gfx.setColor(60, 100, 200);
                    gfx.drawString(format("<0>\u3068", GameState.fullName(GameState.personOfStudent[GameState.currentStudent])),
                            48.0F, 70.0F);
                    gfx.drawString("\u89aa\u3057\u3055", 206.0F, 70.0F, 4);
                    if (GameState.friendCount == 0) {
                        gfx.setColor(96, 96, 96);
                        gfx.drawString("\u53cb\u9054\u306f\u3044\u307e\u305b\u3093", 48.0F, 94.0F);
                    } else {
                        gfx.setColor(60, 100, 200);
                        gfx.drawString(format("\u53cb\u9054\u304c <0>\u4eba\u3044\u307e\u3059",
                                GameState.friendTotals[GameState.currentStudent]), 120.0F, 198.0F, 2);
                    }
                    for (int row = 0; row < 6; row++) {
                        // Friend pages start at infoPage 2 and hold six friends each. Example:
                        // infoPage 3, row 0 shows friendList[6]. Rows past friendCount are
                        // skipped, which leaves them blank.
                        if ((GameState.infoPage - 2) * 6 + row < GameState.friendCount) {
                            // Row y is row * 16 + 89, and the clip keeps each face to 16 by 18
                            // pixels.
                            gfx.clip(27.0F, row * 16 + 94 - 13 + 12 - 4, 16.0F, 18.0F);
                            GameState.drawFace(gfx, 27, row * 16 + 94 - 13 + 12 - 4,
                                    GameState.appearance[GameState.friendList[(GameState.infoPage - 2) * 6 + row]],
                                    GameState.styleOf(GameState.friendList[(GameState.infoPage - 2) * 6 + row]), 3);
                            gfx.unclip();
                            gfx.setColor(30, 30, 30);
                            gfx.drawString(GameState.shortNames[GameState.personOfStudent[GameState.friendList[(GameState.infoPage - 2) * 6 + row]]],
                                    48.0F, (float) (row * 16 + 106 - 12));
                            // The source y picks the badge from the grade digit, at 11 pixels per
                            // grade from 157. The width is 21 with wide text and 18 with narrow
                            // text.
                            gfx.drawImage(GameState.partsImage, 136.0F, row * 16 + 106 - 12 + 1, 43,
                                    GameState.classCode[GameState.friendList[(GameState.infoPage - 2) * 6 + row]] / 10 * 11 + 157,
                                    (isNarrowText() ? 0 : 3) + 18, 11);
                            int hearts;
                            // Heart bands: at least 100 gives 5, at least 10 gives 4, at least 6
                            // gives 3, at least 3 gives 2, and above 0 gives 1. Every listed
                            // friend has affinity above 0 (line 200), so the 0 band is never
                            // reached here.
                            if (GameState.affinity[GameState.currentStudent][GameState.friendList[(GameState.infoPage - 2) * 6 + row]] >= 100) {
                                hearts = 5;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.friendList[(GameState.infoPage - 2) * 6 + row]] >= 10) {
                                hearts = 4;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.friendList[(GameState.infoPage - 2) * 6 + row]] >= 6) {
                                hearts = 3;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.friendList[(GameState.infoPage - 2) * 6 + row]] >= 3) {
                                hearts = 2;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.friendList[(GameState.infoPage - 2) * 6 + row]] > 0) {
                                hearts = 1;
                            } else {
                                hearts = 0;
                            }
                            // Five hearts are not drawn as five icons but as a heart-and-text
                            // graphic. Narrow text places a heart on each side of the text.
                            if (hearts >= 5) {
                                if (isNarrowText()) {
                                    gfx.drawImage(GameState.heartImage, 164.0F, row * 16 + 106 - 10, 170, 13, 11, 10);
                                    gfx.drawImage(GameState.textImage, 178.0F, row * 16 + 106 - 10 + 1, 56, 10, 19, 9);
                                    gfx.drawImage(GameState.heartImage, 200.0F, row * 16 + 106 - 10, 170, 13, 11, 10);
                                } else {
                                    gfx.drawImage(GameState.heartImage, 164.0F, row * 16 + 106 - 10, 170, 13, 11, 10);
                                    gfx.drawImage(GameState.textImage, 180.0F, row * 16 + 106 - 10 + 1, 50, 10, 25, 9);
                                }
                            } else {
                                for (int heart = 0; heart < hearts; heart++) {
                                    gfx.drawImage(GameState.heartImage, heart * 12 + 164, row * 16 + 106 - 10, 170, 13, 11, 10);
                                }
                            }
                        }
                    }
                }
            } else if (GameState.infoKind == 1) {
                if (GameState.selectionCount >= 2) {
                    GameState.drawTitle(gfx, 220, 170, 11, label("\u6559\u54e1\u60c5\u5831") + " "
                            + (GameState.selectionPos + 1) + "/" + GameState.selectionCount);
                    SpriteDrawer.drawArrow(gfx, 30 - GameState.frameCounter / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                    SpriteDrawer.drawArrow(gfx, GameState.frameCounter / 4 % 3 + 210, 53, resources.arrows.frames[0], 1, 18);
                } else {
                    GameState.drawTitle(gfx, 220, 170, 11, "\u6559\u54e1\u60c5\u5831");
                }
                // The teacher screen has one fixed page and uses its own scrollbar id, 1048576.
                SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 1048576,
                        kairo.android.input.TouchOption.create(new int[]{1, 1, 0}));
                GameState.drawFrame(gfx, 17, 85, 219, 195);

                gfx.setColor(60, 100, 200);
                gfx.drawString(GameState.fullName(GameState.currentPerson), 120.0F, 70.0F, 2);

                GameState.slotImages[1] = resources.scenery.images[GameState.sceneryIndex[GameState.homeOf[GameState.currentPerson]]];
                gfx.clip(0.0F, 93.0F, 240.0F, 147.0F);
                gfx.drawImage(GameState.slotImages[1], 64 - GameState.slotImages[1].getWidth() / 2,
                        150 - GameState.slotImages[1].getHeight(), 0, 0, GameState.slotImages[1].getWidth(),
                        GameState.slotImages[1].getHeight());
                gfx.unclip();
                if (++GameState.bounceTimer > 80) {
                    GameState.bounceTimer = 0;
                }
                int bounce = GameState.bounceTimer;
                if (bounce > 20) {
                    bounce = 20;
                }
                GameState.drawCharacter(gfx, 56 - bounce / 2, bounce / 4 + 122,
                        GameState.appearance[GameState.currentStudent], GameState.styleOf(GameState.currentStudent),
                        GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6, GameState.palette[GameState.currentStudent]);

                for (int subject = 0; subject < 5; subject++) {
                    gfx.drawImage(GameState.iconImage, subject * 29 + 72, 162.0F, subject * 23 + 0, 33, 23, 12);
                    GameState.drawNumber(gfx, subject * 29 + 92, 178,
                            GameState.subjectValue(GameState.currentPerson, subject), 0, 1, 1);
                }
                gfx.setColor(60, 100, 200);
                gfx.drawString("\u6307\u5c0e\u529b", 28.0F, 162.0F);
                gfx.drawImage(GameState.partsImage, 32.0F, 178.0F, 73, 84, 16, 10);
                GameState.drawNumber(gfx, 50, 178, GameState.teacherLevel[GameState.currentPerson][0], 0, 0);

                if (GameState.cursorIndex == 0) {
                    // Level 5 and above shows the maximum message instead of the costs.
                    if (GameState.teacherLevel[GameState.currentPerson][0] >= 5) {
                        gfx.drawString(
                                "\u6307\u5c0e\u529b\u306f\u6700\u5927\uff9a\uff8d\uff9e\uff99\u306b\u9054\u3057\u3066\u3044\u307e\u3059",
                                120.0F, 198.0F, 2);
                    } else {
                        gfx.drawString("Lv\uff71\uff6f\uff8c\uff9f\u306b\u306f", 28.0F, 198.0F);
                        for (int resource = 0; resource < 3; resource++) {
                            byte[][] levelCosts = GameState.levelUpCost;
                            byte[][] levels = GameState.teacherLevel;
                            int person = GameState.currentPerson;
                        }
                        int shown = 0;
                        for (int resource = 0; resource < 3; resource++) {
                            // The cost row is teacherLevel - 1, so level 1 reads row 0. This
                            // branch only runs below level 5, so it reads rows 0 to 3.
                            if (GameState.levelUpCost[GameState.teacherLevel[GameState.currentPerson][0] - 1][resource] > 0) {
                                // Only resources with a nonzero cost are drawn, packed left 40
                                // pixels apart. The closing text follows at shown * 40 + 94; two
                                // costs put it at x 174.
                                gfx.drawImage(GameState.iconImage, shown * 40 + 92, 196.0F, resource * 16, 16, 16, 16);
                                // When the stock covers the cost the number is drawn as is,
                                // otherwise it is passed negated.
                                if (GameState.resourceAmounts[resource]
                                        >= GameState.levelUpCost[GameState.teacherLevel[GameState.currentPerson][0] - 1][resource]) {
                                    GameState.drawNumber(gfx, shown * 40 + 92 + 35, 200,
                                            GameState.levelUpCost[GameState.teacherLevel[GameState.currentPerson][0] - 1][resource], 0, 1);
                                } else {
                                    GameState.drawNumber(gfx, shown * 40 + 92 + 35, 200,
                                            -GameState.levelUpCost[GameState.teacherLevel[GameState.currentPerson][0] - 1][resource], 0, 1);
                                }
                                shown++;
                            }
                        }
                        gfx.drawString("\u3092\u6d88\u8cbb", shown * 40 + 94, 198.0F);
                    }
                } else if (GameState.cursorIndex == 1) {
                    gfx.setColor(255, 30, 30);
                    gfx.drawString("\u6c7a\u5b9a\u30ad\u30fc\u3067\u89e3\u96c7\u3057\u307e\u3059", 120.0F, 198.0F, 2);
                }
                gfx.setColor(60, 100, 200);
                gfx.drawString(textStyle(",-6"), "\u7d66\u6599", 126.0F, 96.0F);
                gfx.setColor(159, 189, 255);
                // Highlight y is cursorIndex * 20 + 117, so cursor 0 lands on the area at y 117
                // (id 131072) and cursor 1 on y 137 (id 131073).
                gfx.fillRect(130.0F, GameState.cursorIndex * 20 + 138 - 8 - 12 - 1, 76.0F, 14.0F);
                SpriteDrawer.addArea(gfx, 3, 130, 117, 76, 14, 131072);
                SpriteDrawer.addArea(gfx, 3, 130, 137, 76, 14, 131073);
                gfx.drawImage(GameState.partsImage, GameState.frameCounter / 6 % 3 + 202,
                        GameState.cursorIndex * 20 + 138 - 8 - 9, 66, 0, 16, 10);

                gfx.setColor(30, 30, 30);
                gfx.drawString("Lv\uff71\uff6f\uff8c\uff9f\u3059\u308b", 168.0F, 118.0F, 2);
                gfx.drawString("\u89e3\u96c7\u3059\u308b", 168.0F, 138.0F, 2);
                gfx.setColor(30, 30, 30);
                gfx.drawString(formatMoney((long) GameState.salary[GameState.currentPerson]), 212.0F, 96.0F, 4);
            }
        }
    }
}
