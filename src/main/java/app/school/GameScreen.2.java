package app.school;

import kairo.android.scene.Scene;
import kairo.android.touch.TouchOption;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.TextBox;
import kairo.android.ui.Widget;
import kairo.android.util.DragTracker;
import kairo.android.view.board.Board;

/**
 * 画面描画
 */
public final class GameScreen extends ScreenBase {

    public static int debugStep = 0;

    /**
     * optionNames, optionLabels, optionDefaults and optionCounts are parallel arrays indexed by
     * option. They must keep the same length and order.
     */
    protected static final String[] optionNames = {"画面", "ｽﾋﾟｰﾄﾞ", "BGM", "効果音", "通貨単位", "画面回転"};

    // 各オプションの選択肢
    protected static final String[][] optionLabels = {
            {"描画優先", "速度優先"},
            {"高速", "普通"},
            {},
            {},
            {"円", "ドル"},
            {"自動", "固定"}
    };

    protected static final boolean[] optionDefaults = {true, true, false, false, false, false};

    // 各オプションの選択肢数
    protected static final int[] optionCounts = {2, 2, 6, 6, 2, 2};

    private Controller engine;
    /**
     * In list modes scrollBase is the offset from which scrollLimit was last computed. Draw code
     * recomputes both whenever the cursor or offset moves.
     */
    private int scrollBase;

    private int blinkTick;
    private int animTick;

    private TextBox messageBox;
    private String[] menuItems;
    private String title;
    private int depth;

    public int pageIndex;

    public int cursor;

    protected boolean dirty;

    protected boolean changed;

    private AppHolder.Session resources;

    private Widget sideBar;

    public int selectedIndex = -1;

    public int cursorIndex = -1;

    public int pageIndex2 = 0;

    public int optionIndex = 0;

    protected Board bottomBoard = new Board();

    protected DragTracker dragTracker = new DragTracker();

    int counter = 0;

    public boolean finished;

    public int mode;

    /**
     * In list modes this is the absolute index of the highlighted item. In the message modes it is
     * the index of the highlighted choice.
     */
    private int scrollLimit;

    /**
     * Draws one frame for the current mode. It returns early when the screen is finished or cursor
     * is positive, and it also returns early when another scene owns the display. Nothing else
     * about the frame changes after such a return.
     */
    private void drawScreen(Graphics canvas) {
        if (finished || cursor > 0) {
            return;
        }
        // A screen that is neither in menu mode nor the current session draws only while a kind-4
        // scene is on top. That scene must itself be in menu mode or share this screen's mode.
        if (!isMenuMode() && !AppHolder.Session.isCurrent(this)) {
            Scene current = engine.getCurrent();
            if (current.getKind() != 4) {
                return;
            }
            // The cast relies on kind 4 being reported only by GameScreen instances. Any other
            // scene class returning 4 would throw ClassCastException here.
            GameScreen menu = (GameScreen) current;
            if (!menu.isMenuMode() && menu.mode != mode) {
                return;
            }
        }

        Font font = canvas.getFont();

        // Modes 1, 2 and 7 share the message window. Mode 7 shows its choice buttons only once
        // depth is 2, so at other depths only the title text appears.
        if (mode == 1 || mode == 7 || mode == 2) {
            GameState.drawWindow(canvas, 200, 110, 0, "メッセージ");
            GameState.drawPanel(canvas, 26, 90, 213, 148);
            TextBox.drawMessage(canvas, title, Graphics.rgb(6, 6, 6));

            if (mode != 7 || depth == 2) {
                // 項目の最大幅を取得
                float maxItemW = 0;
                for (int i = 0; i < menuItems.length; i++) {
                    float itemW = font.stringWidth(menuItems[i]);
                    if (maxItemW < itemW) {
                        maxItemW = itemW;
                    }
                }
                // Two pixels of padding are added to the widest label so the text never touches
                // the button edge.
                maxItemW += 2;

                for (int i = 0; i < menuItems.length; i++) {
                    // Buttons are spaced 65 px apart and centred on x = 120. With three items the
                    // first centre is 120 − (2·65)/2 = 55, giving 55, 120 and 185. A single item
                    // sits at 120.
                    int bx = (120 - ((menuItems.length - 1) * 65) / 2 + i * 65);
                    // In these modes scrollLimit holds the index of the highlighted choice, not a
                    // list position.
                    if (i == scrollLimit) {
                        canvas.setPackedColor(Graphics.rgb(254, 255, 71));
                        // The highlight starts 4 px left of the button (bx − w/2 − 5) and is 8 px
                        // wider than the button's 10 + w. This leaves a 4 px margin on each side.
                        canvas.fillRect(bx - maxItemW / 2f - 5f - 4, 153, 10f + maxItemW + 8.0f, 16);
                    }

                    canvas.setPackedColor(Graphics.rgb(7, 7, 7));
                    canvas.drawString(menuItems[i], bx, 155, 2);
                    // A lone choice registers no button. It only marks the single-choice state, so
                    // touch handling for it happens elsewhere.
                    if (menuItems.length == 1) {
                        UiResources.FrameDrawer.markSingleChoice();
                    } else {
                        int btnW = (int) (10 + maxItemW);
                        int btnH = 14;
                        // The button id is 0x20000 OR'd with the item index, so the receiver can
                        // recover i from the low bits.
                        UiResources.FrameDrawer.addButton(canvas, 2, (int) (bx - maxItemW / 2 - 5), 154, btnW, btnH, 0x20000 | i);
                    }
                }
            }
        } else if (mode == 3 || mode == 4) {
        } else if (mode == 12) {
            // A 2000×2000 button at (−1000, −1000) covers the whole screen under id 22. It is
            // added before the submenu's own buttons.
            UiResources.FrameDrawer.addButton(canvas, 4, -1000, -1000, 2000, 2000, 22);
            drawSubmenu(canvas,
                    new String[]{"続きから", "最初から", "削除する"},
                    150, 160, GameState.cursorRow);
        } else if (mode == 0 || mode == 5) {
        } else if (mode == 10) {
            // frameCount advances once per draw call, so every animation keyed on it runs at the
            // draw rate.
            GameState.frameCount++;

            GameState.drawWindow(canvas, 220, 170, 11, "ダイアログ " + (GameState.tabIndex + 1));

            if (showArrows()) {
                // animTick % 20 / 5 steps through 0..3, so each arrow moves up to 3 px and repeats
                // every 20 ticks. The two arrows move in opposite directions.
                UiResources.FrameDrawer.addArrow(canvas, 34 - animTick % 20 / 5, 54,
                        resources.arrows.sprites[0], 3, 16);
                UiResources.FrameDrawer.addArrow(canvas, animTick % 20 / 5 + 203, 54,
                        resources.arrows.sprites[0], 1, 18);
            }

            GameState.drawPanel(canvas, 17, 85, 219, 195);

            // リスト選択背景
            canvas.setColor(159, 189, 255);
            // The row highlight sits at cursorRow·16 + 93. Row 0 gives y = 93 and row 5 gives y =
            // 173, one 16 px step per row.
            canvas.fillRect(24.0F, GameState.cursorRow * 16 + 106 - 13, 189f, 14f);

            // The rule is scrollLimit − scrollBase == cursorRow, with scrollBase == listOffset.
            // When either part drifts, both are recomputed so that scrollLimit is the absolute
            // index of the highlighted item.
            if (GameState.cursorRow != scrollLimit - scrollBase || GameState.listOffset != scrollBase) {
                scrollBase = GameState.listOffset;
                scrollLimit = GameState.cursorRow + scrollBase;
            }

            canvas.setColor(30, 30, 30);

            // Six rows are visible. Rows whose absolute index listOffset + i reaches listCount are
            // left blank and get no button.
            for (int i = 0; i < 6; i++) {
                if (GameState.listOffset + i < GameState.listCount) {
                    canvas.drawString("リスト " + GameState.listItems[GameState.listOffset + i], 28.0F,
                            (float) (i * 16 + 106 - 12));
                    // Addition binds tighter than |, so the id is (scrollBase + i) | 0x20000,
                    // which is the absolute item index. The button is 2 px taller at the top than
                    // the drawn highlight.
                    UiResources.FrameDrawer.addButton(canvas, 11, 24, i * 16 + 106 - 13 - 2, 189, 16,
                            scrollBase + i | 0x20000, TouchOption.of(16).margin(20, 20, 0, 0));
                }
            }

            // The scroll strip is given the item count, the six-row page size and the same 0x20000
            // id tag that the rows use.
            UiResources.FrameDrawer.addButton(canvas, 12, 219, 86, 3, 107, 0x40000,
                    TouchOption.ofValues(new int[]{GameState.listCount, 6, 0x20000}));
        } else if (mode == 11) {
            GameState.frameCount++;

            GameState.drawWindow(canvas, 220, 170, 11, "ダイアログ弐 " + (GameState.tabIndex + 1));

            if (showArrows()) {
                UiResources.FrameDrawer.addArrow(canvas, 34 - animTick % 20 / 5, 54,
                        resources.arrows.sprites[0], 3, 16);
                UiResources.FrameDrawer.addArrow(canvas, animTick % 20 / 5 + 203, 54,
                        resources.arrows.sprites[0], 1, 18);
            }

            // Same resync rule as in mode 10. scrollLimit − scrollBase must equal cursorRow.
            if (GameState.cursorRow != scrollLimit - scrollBase || GameState.listOffset != scrollBase) {
                scrollBase = GameState.listOffset;
                scrollLimit = GameState.cursorRow + scrollBase;
            }

            GameState.drawPanel(canvas, 17, 85, 219, 195);

            // A listOffset of 0 shows the first page, which has three rows and left/right step
            // buttons. Any other offset shows the four-row second page.
            if (GameState.listOffset == 0) {
                // リスト選択背景
                canvas.setColor(159, 189, 255);
                canvas.fillRect(80.0F, GameState.cursorRow * 16 + 120 - 1, 130f, 14f);

                if (GameState.cursorRow != scrollLimit - scrollBase || GameState.listOffset != scrollBase) {
                    scrollBase = GameState.listOffset;
                    scrollLimit = GameState.cursorRow + scrollBase;
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("最初の行", 150.0F, 120.0F, 2);
                canvas.drawString("その " + (GameState.choiceValues[0] + 1), 150.0F, 136.0F, 2);
                canvas.drawString("その " + (GameState.choiceValues[1] + 1), 150.0F, 152.0F, 2);

                canvas.setColor(255, 128, 128);
                canvas.fillRect(100.0F, 123.0F, 20f, 20f);
                // The step buttons for rows 1 and 2 share one id per row and are told apart by
                // their kind, 24 versus 23. Their x moves by frameCount / 4 % 3, i.e. 0..2 px.
                UiResources.FrameDrawer.addButton(canvas, 24, 100 - GameState.frameCount / 4 % 3,
                        123, 20, 20, 0x20000 | 1, TouchOption.of(4).flags(65552));
                UiResources.FrameDrawer.addButton(canvas, 23, GameState.frameCount / 4 % 3 + 180, 123,
                        60, 36, 0x20000 | 1, TouchOption.of(4).flags(65554).margin(10, 50, 0, 0));

                UiResources.FrameDrawer.addButton(canvas, 24, 100 - GameState.frameCount / 4 % 3,
                        139, 60, 36, 0x20000 | 2, TouchOption.of(4).flags(65552).margin(50, -10, 0, 0));
                UiResources.FrameDrawer.addButton(canvas, 23, GameState.frameCount / 4 % 3 + 180, 139,
                        60, 36, 0x20000 | 2, TouchOption.of(4).flags(65554).margin(10, 50, 0, 0));
            } else {
                // リスト選択背景
                canvas.setColor(159, 189, 255);

                // The second page has a 20 px gap after row 1. Rows 0–1 use base 90 and rows 2–3
                // use base 110, which lines the highlight up with text at 90, 106, 142 and 158.
                if (GameState.cursorRow <= 1) {
                    canvas.fillRect(70.0F, GameState.cursorRow * 16 + 90 - 1, 100f, 14f);
                } else {
                    canvas.fillRect(70.0F, GameState.cursorRow * 16 + 110 - 1, 100f, 14f);
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("二ページ 1", 120.0F, 90.0F, 2);
                canvas.drawString("二ページ 2", 120.0F, 106.0F, 2);
                canvas.drawString("二ページ 3", 120.0F, 142.0F, 2);
                canvas.drawString("二ページ 4", 120.0F, 158.0F, 2);

                UiResources.FrameDrawer.addButton(canvas, 11, 24, 88, 189, 16,
                        scrollBase + 0 | 0x20000, TouchOption.of(16).margin(20, 20, 0, 0));
                UiResources.FrameDrawer.addButton(canvas, 2, 24, 104, 189, 16,
                        scrollBase + 1 | 0x20000, TouchOption.of(16).margin(20, 20, 0, 0));
                UiResources.FrameDrawer.addButton(canvas, 3, 24, 140, 189, 16,
                        scrollBase + 2 | 0x20000, TouchOption.of(16).margin(20, 20, 0, 0));
                UiResources.FrameDrawer.addButton(canvas, 3, 24, 156, 189, 16,
                        scrollBase + 3 | 0x20000, TouchOption.of(16));
            }

            // The second dialog scrolls between exactly two pages, one page at a time.
            UiResources.FrameDrawer.addButton(canvas, 12, 219, 86, 3, 107, 0x40000,
                    TouchOption.ofValues(new int[]{2, 1, 0x20000}));
        } else if (mode == 6) {
            resources.drawTitle(canvas,
                    "遊び方 " + (pageIndex + 1) + "/" + resources.helpPages.length);

            resources.arrows.sprites[0].draw(canvas, 64 - animTick % 20 / 5, 37f, resources.arrows.paint, 3);
            resources.arrows.sprites[0].draw(canvas, animTick % 20 / 5 + 173, 37f, resources.arrows.paint, 1);

            AppHolder.Session.prepareText();

            // The last help page shows fixed credit text instead of the message box, so helpPages
            // must not be empty. With an empty array the title would read "1/0" and the message
            // box would draw.
            if (pageIndex == resources.helpPages.length - 1) {
                canvas.setPackedColor(Graphics.rgb(30, 30, 30));
                canvas.drawString("このゲームについて", 120.0F, 70.0F, 2);
                canvas.drawString("THE サンプル", 120.0F, 162.0F, 2);
                canvas.drawString("for ミドリパーク", 120.0F, 178.0F, 2);
            } else {
                messageBox.draw(canvas, 48, 70);
            }
        } else if (mode == 9) {
            // Mode 9 draws its menu column in screen coordinates. The caller's origin is saved
            // here and restored before the submenus are drawn.
            int preX = canvas.getOriginX();
            int preY = canvas.getOriginY();

            canvas.setOrigin(0, 0);

            // Both values are cleared every frame and set again only while menuState is 1. The
            // later submenu is placed at (pageIndex2, optionIndex), so with any other menuState it
            // opens at (0, 0).
            pageIndex2 = 0;
            optionIndex = 0;

            if (GameState.menuState == 1) {
                // The side bar is hidden while the column is built and shown again further down,
                // according to config value 3.
                sideBar.setVisible(false);

                final String[] options = {"建築", "運営", "校内", "一覧", "ﾏｯﾌﾟ", "ｼｽﾃﾑ"};

                // openAnim[0] counts up to 3 over three frames, and every size below is scaled by
                // openAnim / 3. Frame 1 gives 80·1/3 = 26 px of the 80 px width, and frame 3 gives
                // the full 80.
                GameState.openAnim[0]++;
                if (GameState.openAnim[0] > 3) {
                    GameState.openAnim[0] = 3;
                }
                canvas.setColor(83, 54, 13);
                canvas.fillBox(4, 26, (0 + GameState.openAnim[0]) * 80 / 3,
                        (0 + GameState.openAnim[0]) * 158 / 3);
                canvas.setColor(157, 101, 24);
                canvas.fillBox(5, 27, (0 + GameState.openAnim[0]) * 78 / 3,
                        (0 + GameState.openAnim[0]) * 156 / 3);
                {
                    // The default touch option must be set before the loop, because every row
                    // button below picks it up.
                    UiResources.FrameDrawer.setDefaultOption(TouchOption.of(2));
                    for (int i = 0; i < options.length; i++) {
                        canvas.drawScaledRegion(GameState.uiImage, 5, i * 26 + 27,
                                (0 + GameState.openAnim[0]) * 72 / 3,
                                (0 + GameState.openAnim[0]) * 26 / 3, 0, 10,
                                (0 + GameState.openAnim[0]) * 56 / 3,
                                (0 + GameState.openAnim[0]) * 20 / 3);

                        canvas.drawScaledRegion(GameState.uiImage, 76, i * 26 + 27,
                                (0 + GameState.openAnim[0]) * 7 / 3,
                                (0 + GameState.openAnim[0]) * 26 / 3,
                                67, 10,
                                (0 + GameState.openAnim[0]) * 6 / 3,
                                (0 + GameState.openAnim[0]) * 20 / 3);

                        // Menu rows use the 0xC0000 tag with the row index in the low bits.
                        UiResources.FrameDrawer.addButton(canvas, 8, 5, i * 26 + 27, 72, 26,
                                0xC0000 | i);
                    }
                }
                pageIndex2 = 84;
                // optionIndex becomes the top of the selected row. For example, menuCursor 2 gives
                // 2·26 + 27 = 79, and the submenu is later anchored there at x = 84.
                optionIndex = GameState.menuCursor * 26 + 27;

                canvas.setColor(159, 189, 255);
                canvas.drawScaledRegion(GameState.uiImage, 5, GameState.menuCursor * 26 + 27, 71.0F, 26.0F,
                        0, 30, 55, 20);

                canvas.drawScaledRegion(GameState.uiImage, 76, GameState.menuCursor * 26 + 27, 6.0F, 26.0F,
                        67, 30, 5, 20);

                for (int i = 0; i < options.length; i++) {
                    canvas.drawScaledRegion(GameState.uiImage, 8, i * 26 + 30, 24.0F, 20.0F,
                            i * 19 + 0, 68, 19, 16);

                    // The selected row is drawn in a light colour and the others in dark brown.
                    canvas.setColor(GameState.menuCursor == i ? 242 : 60,
                            GameState.menuCursor == i ? 241 : 40,
                            GameState.menuCursor == i ? 239 : 10);
                    canvas.drawStyledString(styleOf("11,+12,,2"), options[i], 45.0F,
                            i * 26 + 44 - 12 + 3);

                    if (GameState.menuBadges[i] == 1) {
                        canvas.drawRegion(GameState.uiImage, 10.0F, i * 26 + 44 - 11 + 7, 73, 157, 19, 10);
                    }
                }

                // The side bar comes back only when config value 3 equals 1.
                sideBar.setVisible(resources.config.values[3] == 1);

                if (GameState.subMenu == 0) {
                    // The cursor arrow flips between two x positions every 6 frames.
                    canvas.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 2 + 56 + 17,
                            GameState.menuCursor * 26 + 35, 66, 0, 16, 10);
                    {
                        // The event panel is drawn only while eventTimer is zero or more. On
                        // screens 240 px tall or less it starts at x 76 instead of x 6.
                        if (GameState.eventTimer >= 0) {
                            int msg_prgy = ScreenInfo.height() - 50;
                            int msg_prgx;
                            if (ScreenInfo.height() <= 240) {
                                msg_prgx = 76;
                            } else {
                                msg_prgx = 6;
                            }
                            // Each status panel is a stack of fills, each 1 px smaller than the
                            // last, ending in a white 68×16 inner area. The same layering repeats
                            // in the panels below.
                            canvas.setColor(83, 54, 13);
                            canvas.fillRect(msg_prgx, msg_prgy, 75, 23);

                            canvas.setColor(224, 222, 178);
                            canvas.fillRect(msg_prgx, msg_prgy, 74, 22);

                            canvas.setColor(157, 101, 24);
                            canvas.fillRect(msg_prgx + 1, msg_prgy + 1, 73, 21);
                            canvas.setColor(254, 252, 208);
                            canvas.fillRect(msg_prgx + 1, msg_prgy + 1, 72, 20);

                            canvas.setColor(210, 136, 32);
                            canvas.fillRect(msg_prgx + 2, msg_prgy + 2, 70, 18);
                            canvas.setColor(255, 255, 255);
                            canvas.fillRect(msg_prgx + 2 + 1, msg_prgy + 2 + 1, 68, 16);

                            canvas.drawRegion(GameState.uiImage, msg_prgx + 3 + 1,
                                    msg_prgy + 3 + 1, 0, 52, 66, 15);

                            canvas.setColor(51, 26, 89);
                            canvas.drawStyledString(styleOf("11,,+1"), "行事準備中",
                                    msg_prgx + 8,
                                    msg_prgy + 5 + 12 - 12);

                            GameState.drawCharacter(canvas,
                                    msg_prgx + 5, msg_prgy - 27,
                                    GameState.eventChara[GameState.eventIndex],
                                    GameState.eventPose(GameState.eventIndex),
                                    3);
                        }
                    }

                    // extraID stays −1 when no member qualifies. A later qualifying member
                    // overwrites an earlier one, so the last match in the loop wins. Because
                    // partyPlace must be above 0, any match makes extraID positive.
                    byte extraID = -1;
                    for (int i = 0; i < GameState.partyCount; i++) {
                        extraID =
                                (GameState.partyMembers[i] > 0 && GameState.partyFlags[i] == 0
                                        && GameState.partyPlace[i] > 0
                                        && GameState.partyStatus[i][1] > 0
                                        && GameState.partyStatus[i][4] == 2)
                                        ? GameState.partyPlace[i]
                                        : extraID;
                    }

                    // extra2_prgx is the upward offset of the next status panel. Each drawn panel
                    // adds 26, so with an expedition and crafting active the research panel sits
                    // at height − 50 − 52.
                    int extra2_prgx = 0;
                    if (extraID > 0) {
                        // The panels are right-aligned: 156 px in from the right edge, less the
                        // horizontal margin.
                        int posX = ScreenInfo.width() - 156 - ScreenInfo.marginX();
                        int posY = ScreenInfo.height() - 50 + 0;

                        canvas.setColor(83, 54, 13);
                        canvas.fillRect(posX, posY, 151f, 23f);

                        canvas.setColor(224, 222, 178);
                        canvas.fillRect(posX, posY, 150f, 22f);

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(posX + 1f, posY + 1f, 149f, 21f);
                        canvas.setColor(254, 252, 208);
                        canvas.fillRect(posX + 1f, posY + 1f, 148f, 20f);

                        canvas.setColor(210, 136, 32);
                        canvas.fillRect(posX + 2f, posY + 2f, 146f, 18f);
                        canvas.setColor(255, 255, 255);
                        canvas.fillRect(posX + 2f + 1f, posY + 2f + 1f, 144f, 16f);

                        canvas.drawRegion(GameState.uiImage, posX + 3 + 1, posY + 3 + 1, 0,
                                52, 71, 15);
                        canvas.drawRegion(GameState.uiImage, posX + 3 + 71 + 1, posY + 3 + 1, 0,
                                52, 72, 15);

                        // Place icons come from a grid of 10 icons per row, 20 px each. Icon 23 is
                        // read from (60, 40).
                        canvas.drawRegion(GameState.images[16], posX + 10 + 1 - 2, posY + 5 + 12 - 17,
                                GameState.placeIcons[extraID] % 10 * 20,
                                (GameState.placeIcons[extraID] / 10) * 20, 20, 20);
                        canvas.setColor(51, 26, 89);
                        canvas.drawStyledString(styleOf("10,-2,+2"),
                                formatText("<0> 遠征中", localize(GameState.placeNames[extraID])),
                                posX + 10 + 1 + 20 + 4, posY + 5 + 12 - 12);
                        extra2_prgx = 26;
                    } else {
                        extra2_prgx = 0;
                    }

                    if (GameState.craftProgress > 0) {
                        int posX = ScreenInfo.width() - 156 - ScreenInfo.marginX();
                        int posY = ScreenInfo.height() - 50 - extra2_prgx;

                        canvas.setColor(83, 54, 13);
                        canvas.fillRect(posX, posY, 151f, 23f);

                        canvas.setColor(224, 222, 178);
                        canvas.fillRect(posX, posY, 150f, 22f);

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(posX + 1f, posY + 1f, 149f, 21f);

                        canvas.setColor(254, 252, 208);
                        canvas.fillRect(posX + 1f, posY + 1f, 148f, 20f);

                        canvas.setColor(210, 136, 32);
                        canvas.fillRect(posX + 2f, posY + 2f, 146f, 18f);
                        canvas.setColor(255, 255, 255);
                        canvas.fillRect(posX + 2f + 1f, posY + 2f + 1f, 144f, 16f);

                        canvas.drawRegion(GameState.uiImage, posX + 3 + 1, posY + 3 + 1, 0,
                                52, 71, 15);
                        canvas.drawRegion(GameState.uiImage, posX + 3 + 71 + 1, posY + 3 + 1, 0,
                                52, 72, 15);

                        canvas.setColor(51, 26, 89);
                        canvas.drawStyledString(styleOf("11,-2,+1"),
                                formatText("<0>の制作", localize(GameState.itemNames[GameState.craftItem])),
                                posX + 10 + 1, posY + 5 + 12 - 12);

                        // The percentage is computed in integer arithmetic and truncates:
                        // 37·100/120 gives 30. craftTotal must be non-zero whenever craftProgress
                        // is above 0, or the division throws.
                        canvas.drawStyledString(styleOf("11,,+1"),
                                GameState.craftProgress * 100 / GameState.craftTotal + "%",
                                posX + 140, posY + 5 + 12 - 12, 4);
                        extra2_prgx += 26;
                    }

                    if (GameState.researchProgress > 0) {
                        int posX = ScreenInfo.width() - 156 - ScreenInfo.marginX();
                        int posY = ScreenInfo.height() - 50 - extra2_prgx;

                        canvas.setColor(83, 54, 13);
                        canvas.fillRect(posX, posY, 151f, 23f);

                        canvas.setColor(224, 222, 178);
                        canvas.fillRect(posX, posY, 150f, 22f);

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(posX + 1f, posY + 1f, 149f, 21f);

                        canvas.setColor(254, 252, 208);
                        canvas.fillRect(posX + 1f, posY + 1f, 148f, 20f);

                        canvas.setColor(210, 136, 32);
                        canvas.fillRect(posX + 2f, posY + 2f, 146f, 18f);
                        canvas.setColor(255, 255, 255);
                        canvas.fillRect(posX + 2f + 1f, posY + 2f + 1f, 144f, 16f);

                        canvas.drawRegion(GameState.uiImage, posX + 3 + 1, posY + 3 + 1, 0,
                                52, 71, 15);
                        canvas.drawRegion(GameState.uiImage, posX + 3 + 71 + 1, posY + 3 + 1, 0,
                                52, 72, 15);

                        canvas.setColor(51, 26, 89);
                        canvas.drawStyledString(styleOf("11,-2,+1"),
                                GameState.researchName(GameState.researchKind, GameState.researchId),
                                posX + 10 + 1, posY + 5 + 12 - 12);

                        // Same integer percentage as the craft panel. researchTotal must be
                        // non-zero while researchProgress is above 0.
                        canvas.drawStyledString(styleOf("11,+2,+1"),
                                GameState.researchProgress * 100 / GameState.researchTotal + "%",
                                posX + 140, posY + 5 + 12 - 12, 4);

                        // The busy icon frame advances once every 3 ticks of researchAnim.
                        GameState.drawBusyIcon(canvas, posX + 112, posY - 16, GameState.researchAnim / 3);
                    }
                }
            }
            canvas.setOrigin(preX, preY);
            debugStep = 10800;

            // From here on, drawing uses the caller's origin restored above, not screen
            // coordinates.
            if (GameState.subMenu == 1) {
                GameState.openAnim[1]++;
                if (GameState.openAnim[1] > 3) {
                    GameState.openAnim[1] = 3;
                }

                // The three grade limits are copied into roomValues for the rooms listed at
                // gradeRooms[70..72] before the list is filtered.
                for (int i = 0; i < 3; i++) {
                    GameState.roomValues[GameState.gradeRooms[i + 70]] = GameState.gradeLimits[i];
                }

                // listItems is rebuilt every frame. A room is kept when its level is 3 or more, it
                // is on the current tab, and it is either not type 1 or its grade count is still
                // below that grade's limit. Type-1 rooms must therefore have grades 70–72, and
                // gradeCounts must have at least 73 entries.
                GameState.listCount = 0;
                for (int i = 0; i < GameState.roomCount; i++) {
                    if (GameState.roomLevels[i] >= 3
                            && GameState.roomTabs[i] == GameState.tabIndex
                            && (GameState.roomTypes[i] != 1
                                    || GameState.roomTypes[i] == 1
                                    && GameState.gradeCounts[GameState.roomGrades[i]]
                                            < GameState.gradeLimits[GameState.roomGrades[i] - 70])) {
                        GameState.listItems[GameState.listCount++] = i;
                    }
                }

                // The grid holds two items per row with three rows visible. maxScroll is the
                // number of extra rows: 9 items give (9 − 6)/2 + 1 = 2, 10 items give 2, 11 give
                // 3, and 6 or fewer give 0.
                GameState.maxScroll = 0;
                if (GameState.listCount > 6) {
                    GameState.maxScroll = (GameState.listCount - 6) / 2 + GameState.listCount % 2;
                }

                // The six cells form a 2×3 grid: column y % 2 steps 69 px and row y / 2 steps 52
                // px. Cell y shows item scrollRow·2 + y.
                for (int y = 0; y < 6; y++) {
                    {
                        // The translucent backing is filled with blending on. Blending is reset
                        // right after so the frame borders draw opaque.
                        canvas.setBlend(1, 190, 65);
                        canvas.setColor(247, 247, 247);
                        canvas.fillRect(
                                y % 2 * 69 + 53,
                                y / 2 * 52 + 50,
                                (0 + GameState.openAnim[1]) * 68 / 3,
                                (0 + GameState.openAnim[1]) * 51 / 3);
                        canvas.setBlend(0, 255, 0);
                        canvas.setColor(185, 119, 28);
                        canvas.fillBox(y % 2 * 69 + 52,
                                y / 2 * 52 + 49,
                                (0 + GameState.openAnim[1]) * 69 / 3,
                                (0 + GameState.openAnim[1]) * 53 / 3);
                        canvas.setColor(210, 136, 32);
                        canvas.fillBox(y % 2 * 69 + 53,
                                y / 2 * 52 + 50,
                                (0 + GameState.openAnim[1]) * 67 / 3,
                                (0 + GameState.openAnim[1]) * 51 / 3);
                        canvas.setColor(160, 131, 90);
                        canvas.fillBox(y % 2 * 69 + 54,
                                y / 2 * 52 + 51,
                                (0 + GameState.openAnim[1]) * 65 / 3,
                                (0 + GameState.openAnim[1]) * 49 / 3);

                        // Only cells that hold an item get content. Empty cells still register a
                        // button further down, using a plain touch option.
                        if (GameState.listCount > GameState.scrollRow * 2 + y) {
                            UiResources.FrameDrawer.addButton(canvas, 11, y % 2 * 69 + 53,
                                    y / 2 * 52 + 50, 68, 51,
                                    scrollBase * 2 + y | 0x20000,
                                    TouchOption.of(16).margin(0, 0, 0, 0));

                            // Cell contents are clipped to the cell interior, which also grows
                            // with openAnim[1]. The clip must be cleared before the next cell is
                            // drawn.
                            canvas.setClip((float) (y % 2 * 69 + 55), (float) (y / 2 * 52 + 52),
                                    (float) ((0 + GameState.openAnim[1]) * 64 / 3),
                                    (float) ((0 + GameState.openAnim[1]) * 48 / 3));

                            // A non-negative roomIcons value draws the room's own icon. The listed
                            // negative codes pick fixed sprite regions, and any other value falls
                            // back to the room name as text.
                            if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] >= 0) {
                                GameState.drawRoomIcon(canvas, y % 2 * 69 + 55 + 2
                                                - GameState.iconOffsetX[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        y / 2 * 52 + 52 + 12 + 8
                                                - GameState.iconOffsetY[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        GameState.listItems[GameState.scrollRow * 2 + y]);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -1) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 29, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -2) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 116, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -3) {
                                canvas.drawRegion(GameState.charaImages[1], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 0, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -5) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 116, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -6) {
                                canvas.drawRegion(GameState.charaImages[3], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 0, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -7) {
                                canvas.drawRegion(GameState.charaImages[4], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 0, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -8) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 29, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -9) {
                                canvas.drawRegion(GameState.roomImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 121, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -12) {
                                // Codes −12, −13 and −14 use the room's own source rectangle and
                                // are bottom-aligned: the top is base + 46 − iconHeight. The fixed
                                // sprites are all 60×29 at base + 16.
                                canvas.drawRegion(GameState.roomImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2
                                                - GameState.iconHeights[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        GameState.iconSources[GameState.listItems[GameState.scrollRow * 2 + y]][0],
                                        GameState.iconSources[GameState.listItems[GameState.scrollRow * 2 + y]][1],
                                        GameState.iconWidths[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        GameState.iconHeights[GameState.listItems[GameState.scrollRow * 2 + y]]);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -13) {
                                canvas.drawRegion(GameState.images[13], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2
                                                - GameState.iconHeights[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        GameState.iconSources[GameState.listItems[GameState.scrollRow * 2 + y]][0],
                                        GameState.iconSources[GameState.listItems[GameState.scrollRow * 2 + y]][1],
                                        GameState.iconWidths[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        GameState.iconHeights[GameState.listItems[GameState.scrollRow * 2 + y]]);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -14) {
                                canvas.drawRegion(GameState.extraImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2
                                                - GameState.iconHeights[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        GameState.iconSources[GameState.listItems[GameState.scrollRow * 2 + y]][0],
                                        GameState.iconSources[GameState.listItems[GameState.scrollRow * 2 + y]][1],
                                        GameState.iconWidths[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        GameState.iconHeights[GameState.listItems[GameState.scrollRow * 2 + y]]);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -15) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 29, 60, 29);
                            } else if (GameState.roomIcons[GameState.listItems[GameState.scrollRow * 2 + y]] == -17) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 116, 60, 29);
                            } else {
                                canvas.setColor(21, 26, 59);
                                canvas.drawString(GameState.roomNames[GameState.listItems[GameState.scrollRow * 2 + y]],
                                        (float) (y % 2 * 69 + 56 + 6),
                                        (float) (y / 2 * 52 + 51 + 30 - 12));
                            }

                            // Grades 70, 71 and 72 each get a badge read from uiImage rows 157,
                            // 168 and 179, 11 px apart.
                            if (GameState.roomGrades[GameState.listItems[GameState.scrollRow * 2 + y]] == 70) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 38 - 2, 43, 157, 29, 11);
                            }
                            if (GameState.roomGrades[GameState.listItems[GameState.scrollRow * 2 + y]] == 71) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 38 - 2, 43, 168, 29, 11);
                            }
                            if (GameState.roomGrades[GameState.listItems[GameState.scrollRow * 2 + y]] == 72) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 38 - 2, 43, 179, 29, 11);
                            }

                            // A negative room value draws no number. Otherwise the room value
                            // minus its grade count is drawn: a value of 3 with 1 counted draws 2.
                            if (GameState.roomValues[GameState.listItems[GameState.scrollRow * 2 + y]] >= 0) {
                                int lessonNo = GameState.roomValues[GameState.listItems[GameState.scrollRow * 2 + y]]
                                        - GameState.gradeCounts[GameState.roomGrades[GameState.listItems[
                                                GameState.scrollRow * 2 + y]]];
                                GameState.drawNumber(canvas, y % 2 * 69 + 57 + 59,
                                        y / 2 * 52 + 52 + 5 - 2, lessonNo,
                                        0, 1, 1);
                            }

                            // On tabs after the first, a marker appears on rooms whose grade count
                            // is 0.
                            if (GameState.tabIndex > 0
                                    && GameState.gradeCounts[GameState.roomGrades[GameState.listItems[
                                            GameState.scrollRow * 2 + y]]] == 0) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 56,
                                        y / 2 * 52 + 27 + 26, 73, 157, 19, 10);
                            }
                            canvas.clearClip();
                        } else {
                            UiResources.FrameDrawer.addButton(canvas, 11, y % 2 * 69 + 53,
                                    y / 2 * 52 + 50, 68, 51,
                                    scrollBase * 2 + y | 0x20000,
                                    TouchOption.create().margin(0, 0, 0, 0));
                        }
                    }
                }

                // contents header
                canvas.setColor(58, 37, 6);
                // The content header grows with openAnim[0], while the cells above grow with
                // openAnim[1]. The two counters advance separately.
                canvas.fillBox(49.0F, 27.0F, (0 + GameState.openAnim[0]) * 148 / 3,
                        (0 + GameState.openAnim[0]) * 181 / 3);
                canvas.setColor(157, 101, 24);
                canvas.fillBox(50.0F, 28.0F, (0 + GameState.openAnim[0]) * 146 / 3,
                        (0 + GameState.openAnim[0]) * 180 / 3 - 1);

                canvas.setColor(219, 148, 49);
                canvas.fillRect(50.0F, 28.0F, 1f, (0 + GameState.openAnim[0]) * 179 / 3);
                canvas.setColor(185, 119, 28);
                canvas.fillRect(51.0F, 28.0F, 1f, (0 + GameState.openAnim[0]) * 179 / 3);

                {
                    // There are three tabs, 48 px apart. Their buttons carry the 0x50000 tag with
                    // the tab index.
                    for (int i = 0; i < 3; i++) {
                        canvas.drawRegion(GameState.uiImage, i * 48 + 52, 28.0F, 0, 10,
                                (0 + GameState.openAnim[1]) * 41 / 3,
                                (0 + GameState.openAnim[1]) * 20 / 3);
                        canvas.drawRegion(GameState.uiImage, i * 48 + 93, 28.0F, 68, 10,
                                (0 + GameState.openAnim[1]) * 5 / 3,
                                (0 + GameState.openAnim[1]) * 20 / 3);
                        UiResources.FrameDrawer.addButton(canvas, 3, i * 48 + 52, 28, 45,
                                20, 0x50000 | i,
                                TouchOption.create().margin(2, 2, 30, 0));

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(i * 48 + 52 + 46, 28.0F, 1f, 20.0F);
                        canvas.setColor(219, 148, 49);
                        canvas.fillRect(i * 48 + 53 + 46, 28.0F, 1f, 20.0F);
                    }
                }

                // The selected tab's highlight is drawn after the three plain tabs so it sits on
                // top.
                canvas.drawRegion(GameState.uiImage, GameState.tabIndex * 48 + 52, 28.0F, 0, 30, 41, 20);
                canvas.drawRegion(GameState.uiImage, GameState.tabIndex * 48 + 93, 28.0F, 68, 30, 5, 20);

                canvas.setColor(58, 37, 6);
                canvas.fillRect(49f, 48.0F, (0 + GameState.openAnim[0]) * 149 / 3 + 0, 2f);

                {
                    {
                        // Each label starts dark and switches to light only for the selected tab.
                        canvas.setColor(61, 40, 10);
                        if (GameState.tabIndex == 0) {
                            canvas.setColor(242, 241, 239);
                        }
                        canvas.drawStyledString(styleOf("11,-0,+1"), "環境", 63.0F, 32.0F);
                    }
                    {
                        canvas.setColor(61, 40, 10);
                        if (GameState.tabIndex == 1) {
                            canvas.setColor(242, 241, 239);
                        }
                        canvas.drawStyledString(styleOf("11,-2,+1"), "施設", 111.0F, 32.0F);
                    }
                    {
                        canvas.setColor(61, 40, 10);
                        if (GameState.tabIndex == 2) {
                            canvas.setColor(242, 241, 239);
                        }
                        canvas.drawStyledString(styleOf("11,-7,+1"), "特殊", 159.0F, 32.0F);
                    }
                }
                UiResources.FrameDrawer.addArrow(canvas, 18, 50 - blinkTick % 20 / 5,
                        37, resources.arrows.sprites[0], 3, 16,
                        TouchOption.create().margin(20, 5, 20, 5));
                UiResources.FrameDrawer.addArrow(canvas, 18,
                        blinkTick % 20 / 5 + 194, 37, resources.arrows.sprites[0],
                        1, 18, TouchOption.create().margin(5, 20, 20, 5));

                int viewWidth = 240;
                int viewHeight = 21;
                {
                    // The info bar is placed against the screen edges, so the origin is reset here
                    // and restored right after.
                    int barPreX = canvas.getOriginX();
                    int barPreY = canvas.getOriginY();
                    canvas.setOrigin(0, 0);

                    // The bar's height grows with openAnim[1]: 21·1/3 = 7, then 14, then 21.
                    canvas.drawScaledRegion(GameState.barImage, ScreenInfo.marginX(), ScreenInfo.height() - viewHeight,
                            AppHolder.Session.fitWidth(ScreenInfo.width(), ScreenInfo.marginX() * 2 + viewWidth)
                                    - ScreenInfo.marginX() * 2,
                            (0 + GameState.openAnim[1]) * viewHeight / 3, 0, 23,
                            viewWidth, (0 + GameState.openAnim[1]) * viewHeight / 3);

                    canvas.setColor(51, 26, 89);

                    // The selected item's list position is scrollRow·2 + cursorRow·2 + cursorCol.
                    // With scrollRow 1, cursorRow 2 and cursorCol 1 that is 2 + 4 + 1 = 7. Nothing
                    // is drawn when that position reaches listCount.
                    if (GameState.listCount
                            > GameState.scrollRow * 2 + GameState.cursorRow * 2 + GameState.cursorCol) {
                        canvas.drawString(GameState.roomNames[GameState.listItems[GameState.scrollRow * 2
                                        + GameState.cursorRow * 2 + GameState.cursorCol]],
                                (float) (ScreenInfo.marginX() + 8),
                                (float) (ScreenInfo.height() - 17 + 13 - 12));

                        canvas.drawString(
                                formatNumber((long) GameState.roomPrices[GameState.listItems[GameState.scrollRow * 2
                                        + GameState.cursorRow * 2 + GameState.cursorCol]]),
                                ScreenInfo.width() - ScreenInfo.marginX() - 8,
                                ScreenInfo.height() - 17 + 13 - 12, 4);
                    }
                    canvas.setOrigin(barPreX, barPreY);
                }

                // スクロール表示
                canvas.setColor(185, 119, 28);
                canvas.fillRect(191.0F, 50.0F, 5f, 157f);
                canvas.setColor(213, 162, 98);
                canvas.fillRect(191.0F, 50.0F, 4f, 157f);
                canvas.setColor(117, 53, 28);
                canvas.fillRect(191.0F, 51.0F, 3f, 1f);
                canvas.fillRect(192.0F, 51.0F, 1f, 155f);
                canvas.fillRect(191.0F, 205.0F, 3f, 1f);

                canvas.setColor(47, 35, 7);
                // The thumb's height is 155 / (maxScroll + 1) and its top is scrollRow times that
                // height, plus 51. With maxScroll 2 the thumb is 51 px tall, and row 1 starts at y
                // 102. maxScroll is never negative, so the divisor is at least 1.
                canvas.fillRect(191.0F,
                        GameState.scrollRow * 155 / (GameState.maxScroll + 1) + 51, 3f,
                        155 / (GameState.maxScroll + 1));
                canvas.setColor(255, 227, 165);
                canvas.fillRect(192.0F,
                        GameState.scrollRow * 155 / (GameState.maxScroll + 1) + 51 + 1, 1f,
                        155 / (GameState.maxScroll + 1) - 2);

                // When resynced, scrollLimit takes the same absolute index used for the name bar,
                // and scrollBase takes scrollRow.
                if (GameState.cursorRow == (scrollLimit - scrollBase * 2) / 2
                        || GameState.scrollRow != scrollBase) {
                    scrollBase = GameState.scrollRow;
                    scrollLimit =
                            GameState.cursorRow * 2 + scrollBase * 2 + GameState.cursorCol;
                }

                // The strip covers maxScroll + 3 rows with three visible, and carries the row id
                // tag. step(2) matches the two items per row.
                UiResources.FrameDrawer.addButton(canvas, 14, 191,
                        50, 3, 157, 0x40000,
                        TouchOption.ofValues(new int[]{GameState.maxScroll + 3, 3,
                                0x20000}).step(2));

                // A listOffset of 0 places the cursor arrow on the tab bar. Otherwise it points at
                // the selected cell, 65 px per column and 52 px per row.
                if (GameState.listOffset == 0) {
                    canvas.drawRegion(GameState.uiImage,
                            GameState.tabIndex * 45 + 92 + GameState.frameCount / 4 % 3,
                            35.0F, 66, 0, 16, 10);
                } else {
                    canvas.drawRegion(GameState.uiImage,
                            GameState.cursorCol * 65 + 108 + GameState.frameCount / 4 % 3,
                            GameState.cursorRow * 52 + 83,
                            66, 0, 16, 10);
                }
            }

            if (GameState.subMenu == 6) {
                // menu
                final String[] menuOptions =
                        {"セーブ", "設定変更", "遊び方", "ﾊｲｽｺｱ", "ｹﾞｰﾑ終了"};

                // The submenu is 5·20·130/100 + 3 = 133 px tall. If it would run off the bottom it
                // is moved up to start at height − 132. On a 240 px screen with menuCursor 5, the
                // start of 157 becomes 108.
                if (optionIndex + ((menuOptions.length * 20 * 130 / 100) + 3) > ScreenInfo.height()) {
                    optionIndex =
                            ScreenInfo.height() - ((menuOptions.length * 20 * 130 / 100) + 3) + 1;
                }
                drawSubmenu(canvas, menuOptions, pageIndex2, optionIndex, GameState.cursorRow);
            }

            // Help has 32 pages. Page 31 is the credits page, and pages 0–30 read seven lines each
            // from msg.
            if (GameState.subMenu == 7) {
                // help view
                GameState.drawWindow(canvas, 180, 180, 0,
                        localize("遊び方") + " " + (GameState.helpPage + 1) + "/32");

                GameState.drawPanel(canvas, 37, 55, 203, 202);
                canvas.drawRegion(GameState.uiImage, 40 - GameState.frameCount / 4 % 3, 35.0F, 20, 0,
                        4, 8);
                canvas.drawRegion(GameState.uiImage, GameState.frameCount / 4 % 3 + 196, 35.0F,
                        16, 0,
                        4, 8);

                UiResources.FrameDrawer.addArrow(canvas,
                        40 - GameState.frameCount / 4 % 3, 38, resources.arrows.sprites[0], 3, 16);
                UiResources.FrameDrawer.addArrow(canvas, GameState.frameCount / 4 % 3 + 196, 38,
                        resources.arrows.sprites[0], 1, 18);

                {
                    UiResources.FrameDrawer.setOption(TouchOption.of(2));

                    canvas.setColor(0, 0, 60);
                    if (GameState.helpPage == 31) {
                        canvas.drawString("このゲームについて", 120.0F, 67.0F, 2);

                        final int[] anime2End = {0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 3, 3, 4, 4, 4, 3,
                                3, 0, 0, 0, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 0};

                        // alpha runs 0..45, but the table has only 37 entries. Indices from 36
                        // upward all read the last entry, which holds that frame for the rest of
                        // the cycle.
                        int alpha = GameState.frameCount / 2 % 46;

                        int frame = anime2End[(alpha >= anime2End.length - 1) ? (anime2End.length - 1) : alpha];

                        // Frame 0 draws the full character. Any other frame picks a 19 px column
                        // from the actor strip: frame − 1 on row 0 for the left figure, frame + 3
                        // on row 30 for the right.
                        if (frame == 0) {
                            GameState.drawCharacter(canvas, 45, 115, 0, 0, 3);
                        } else {
                            canvas.drawRegion(
                                    GameState.actorImage,
                                    43.0F, 114.0F,
                                    (frame - 1) * 19, 0,
                                    19, 30);
                        }

                        if (frame == 0) {
                            GameState.drawCharacter(canvas, 179, 115, 35, 1, 6);
                        } else {
                            canvas.drawRegion(GameState.actorImage, 178.0F, 114.0F,
                                    (frame + 3) * 19,
                                    30, 19, 30);
                        }

                        canvas.drawRegion(GameState.logoImages[0], 66.0F, 99.0F, 108, 45, 108, 45);
                        GameState.drawCharacter(canvas, 70, 115, 64, 43, 14);
                        GameState.drawCharacter(canvas, 140, 115, 65, 47, 6);

                        canvas.drawString(localize("名門ポケット学園2") + " Lite",
                                120.0F, 157.0F, 2);
                        canvas.drawString("(C)ミドリ工房", 120.0F, 175.0F, 2);
                    } else {
                        int startLine = 0;

                        final String[] msg = {
                                "　このゲームは学校経営の",
                                "シミュレーションゲームで",
                                "す。 ",
                                "　教室を配置して生徒を成",
                                "長させて、部活や恋愛で校",
                                "内を盛上げ、名門校に育て",
                                "あげましょう。",
                                "▼ゲームの流れ",
                                "　教室や施設を配置して生",
                                "徒を増やしていきます。",
                                "　生徒は成長して学力や能",
                                "力を高めて、課題や就職に",
                                "挑戦します。人気学校にな",
                                "ると多くの生徒が来ます。",
                                "▼生徒のパラメータ 1",
                                "■頭脳",
                                "　学習能力が高く新しい",
                                "施設も発見しやすい。",
                                "■運動",
                                "　高いほど遠くの施設まで",
                                "行くようになります。",
                                "▼生徒のパラメータ 2",
                                "■人気",
                                "　人とよく集まり恋愛関係",
                                "に発展しやすいかも…",
                                "■態度",
                                "　特別授業で学力が伸びや",
                                "すい傾向があります。",
                                "▼人の動き",
                                "　廊下や通路でつながった",
                                "施設に歩いて行きます。",
                                "　生徒は運動能力によって",
                                "行ける距離が決まってます",
                                "が、先生はどこまでも歩い",
                                "ていきます。  ",
                                "▼校門の位置",
                                "　生徒や先生が登下校に使",
                                "います。ゲームが進行する",
                                "と校門を増設できます。",
                                "　人の移動ルートをよく観",
                                "察して設置すると成長にも",
                                "効果的です。",
                                "▼試験について",
                                "　毎学期ごとに試験があり",
                                "ます。試験は全学年共通で",
                                "日ごろの勉強の成果が点数",
                                "にまとめられます。",
                                "　学校の平均点は全国での",
                                "順位として発表されます。",
                                "▼施設のパラメータ",
                                "　生徒が施設に入ると能力",
                                "が成長し、教員が入ると研",
                                "究ﾎﾟｲﾝﾄ を手に入れること",
                                "があります。   ",
                                "　相性の良い施設が近くに",
                                "あると効果も倍増します。",
                                "▼青春ポイント",
                                "　まわりの施設によって高",
                                "くなり、オーラ発生や飼育",
                                "が成功しやすくなります。",
                                "　相性の良い施設を建てた",
                                "り森林や花壇があると手軽",
                                "にアップします。",
                                "▼部活動",
                                "　学校の施設によって数が",
                                "増える場合があります。",
                                "　部室のまわりの施設や青",
                                "春ﾎﾟｲﾝﾄが高いと 大会で上",
                                "位に食い込み、アイテムを",
                                "もらえることも。    ",
                                "▼恋愛",
                                "　友達と親しいほど告白の",
                                "可能性が高くなり、人気が",
                                "高いほど成功率がアップ。",
                                "　恋人がいれば普段の研究",
                                "ﾎﾟｲﾝﾄ発見や 部活動もうま",
                                "くいきます。     ",
                                "▼アイテム",
                                "　研究データを消費してア",
                                "イテムを制作できます。",
                                "　直接進路指導したり、入",
                                "部を勧められます。能力が",
                                "上がった場合はじょじょに",
                                "効果が薄れていきます。",
                                "▼教材セット",
                                "　行事を無事に終えると釣",
                                "りや写生の教材を手に入れ",
                                "る場合があります。",
                                "　教材は更衣室で着替えた",
                                "学生が利用します。", "",
                                "▼オーラについて",
                                "　オーラが発生している間",
                                "は普段より能力が発揮され",
                                "ます。      ",
                                "　異性と話していると興奮",
                                "して、うっかりオーラが出",
                                "てしまうこともあります。",
                                "▼生徒の動き",
                                "　授業を受けたあとは興味",
                                "のある施設に移動して学び",
                                "そして成長します。",
                                "　教室の近くにある施設を",
                                "選びやすい傾向があるよう",
                                "です。       ",
                                "▼教員の役割",
                                "　先生は学期の頭に授業を",
                                "行い、その後施設に入り研",
                                "究ポイントを見つけます。",
                                "　職員室を開くと先生を変",
                                "更でき、ﾚﾍﾞﾙｱｯﾌﾟをするこ",
                                "とも出来ます。",
                                "▼学科の課題とは",
                                "　学校に用意された学科の",
                                "課題をクリアしていくと授",
                                "業料がアップします。",
                                "　成功率は生徒の能力や学",
                                "力によって変化していきま",
                                "す。   ", "▼特別授業",
                                "　教室を選ぶと生徒に実行",
                                "できます。",
                                "　研究ポイントを消費して",
                                "特定の科目を高める効果が",
                                "あります。オーラが発生し",
                                "ていると効果も倍増です。",
                                "▼研究ポイントとは",
                                "　教員が施設に入ったり生",
                                "徒が集合すると文系､理系､",
                                "体育のポイントが手に入る",
                                "場合があります。  ",
                                "　新しい施設の研究や特別",
                                "授業に利用できます。",
                                "▼入学希望者",
                                "　ニュースの記事に載ると",
                                "魅力的な学校として入学希",
                                "望者が増えます。",
                                "　行事によって希望者の層",
                                "が変化していくこともあり",
                                "ます。   ", "▼生徒の増え方",
                                "　各学年は最大 3クラスま",
                                "で増える場合があります。",
                                "　平均学力や就職進学率が",
                                "高いことも大切です。転校",
                                "生からは特別に多くの入学",
                                "金を受け取れます。",
                                "▼学校の規模",
                                "　生徒数が増えたり人気ス",
                                "ポットが多くあると学校の",
                                "規模が拡大します。",
                                "　特別授業や施設が増えた",
                                "り新しい進路が見つかりや",
                                "すくなります。",
                                "▼進路の発見",
                                "　生徒が施設に入ったり課",
                                "題に合格すると新しい進路",
                                "が発見されます。",
                                "　合格率は能力によって変",
                                "化し年収が高い進路は難易",
                                "度も高い傾向があります。",
                                "▼大切な『掲示板』",
                                "　生徒会には掲示板を経由",
                                "して声が届きます。",
                                "　掲示板のまわりの施設に",
                                "よって届く声が変わるため",
                                "できれば複数建てておくと",
                                "良いかもしれません。",
                                "▼就職進学試験",
                                "　 3年生だけが卒業前に挑",
                                "戦し卒業後の進路が確定し",
                                "ます。          ",
                                "　予想合格率が低い場合は",
                                "あらかじめ進路指導をして",
                                "おくと良いでしょう。",
                                "▼施設の配置について",
                                "　何の施設をどこに配置す",
                                "るかは重要です。",
                                "　配置する場所によって生",
                                "徒への影響が変わったり、",
                                "周りへ与える影響も変化し",
                                "ていきます。 ",
                                "▼人気スポットとは",
                                "　相性の良い施設を近くに",
                                "建てると発生します。",
                                "　周囲にある施設を巻き込",
                                "み施設の効果が大幅にパワ",
                                "ーアップして生徒が成長し",
                                "やすくなります。",
                                "▼招待状について",
                                "　ゲームを進めていると生",
                                "徒の能力によってさまざま",
                                "なイベントからの招待状が",
                                "届くことがあります。",
                                "　一定期間登校できません",
                                "が報酬が手に入ります。",
                                "▼ゲームのコツ",
                                "　最初は無理をせずに資金",
                                "や研究ポイントの使い道に",
                                "注意をしましょう。",
                                "　生徒が増えてきたら施設",
                                "や教員を増やして特別授業",
                                "を行いましょう。",
                                "▼エンディング",
                                "　ゲームが 11年4月目にな",
                                "ると迎えます。ここまでの",
                                "最高資金とｸﾘｱﾎﾟｲﾝﾄはハイ",
                                "スコアに登録できます。",
                                "　その後もずっとゲームは",
                                "続けることができます。",
                                "▼その他",
                                "　エンディング時のパラメ",
                                "ータの一部は次回プレイに",
                                "も引き継がれます。",
                                "　ゲームを進めると秘密の",
                                "特別キャラが教員として登",
                                "場するかもしれません。"};

                        // Page p starts at line 7·p, so page 3 shows lines 21–27. Where a page
                        // runs past the end of msg, only its first line shows the placeholder and
                        // the rest stay blank.
                        startLine = 7 * GameState.helpPage;
                        for (int i = 0; i < 7; i++) {
                            if (msg.length > (startLine + i)) {
                                // Lines are 18 px apart, starting at y 67.
                                canvas.drawString(msg[startLine + i], 48.0F, (float) (79 + 18 * i - 12));
                            } else {
                                if (i == 0) {
                                    canvas.drawString("遊び方空欄", 48.0F, (float) (79 + 18 * i - 12));
                                }
                            }
                        }
                    }
                }
            }

            // These run on every mode-9 frame after the menus, in this order, so later calls draw
            // on top of earlier ones.
            drawScreen2(canvas);
            drawScreen3(canvas);
            drawSchoolScreen(canvas);
            drawPage(canvas);
            drawScreen4(canvas);
            drawScreen5(canvas);
            drawScreen6(canvas);
            drawScreen7(canvas);
        }
    }
}
