package app.school;
import core.GameCore;
import draw.SpriteDrawer;
import kairo.android.ui.Graphics;

public final class GameScreen extends BaseScreen {
    private GameCore resources;
    /**
     * There is one row per option, with labels listed in display order. Rows 2 and 3 are empty, so
     * those options have no labelled choices.
     */
    protected static final String[][] optionLabels = {
        {"描画優先", "速度優先"}, 
        {"高速", "普通"}, 
        new String[0], 
        new String[0], 
        {"円", "ドル"}, 
        {"自動", "固定"}
    };
    /**
     * There are six defaults, one for each row of optionLabels in the same order.
     */
    protected static final boolean[] optionDefaults = {true, true, false, false, false, false};
    /**
     * The scroll cache shared by the course list and the club member list.
     */
    private int scrollBase;
    private int scrollLimit;
    protected kairo.android.view.board.Board bottomBoard = new kairo.android.view.board.Board();
    int counter = 0;
    public boolean active;
    
    // 画面ごとの処理
    private void drawScreen6(final Graphics canvas) {
        canvas.resetState();
            // Each screen id is tested separately, so the single current value of GameState.screen
            // selects which block draws.
            if (GameState.screen == 47) {
                GameState.drawTitleWindow(canvas, 220, 170, 11, "施設の詳細");
                canvas.drawAlignedText(formatCount("校内 <0>個", GameState.typeCounts[GameState.facilityType[GameState.selectedFacility]]), 208, 70, 4);
                // Facility kind 5 draws its picture straight from a sheet chosen by a negative
                // source code: -12, -13 or -14. Any other source value draws no picture.
                if (GameState.facilityKind[GameState.selectedFacility]==5) {
                    GameState.drawPanel(canvas, 17, 85, 219, 195);
                    SpriteDrawer.addArea(canvas,12, 219, 86, 3, 108, 1048576, kairo.android.layout.Options.of(new int[] {1, 1, 0}));
                    canvas.setColor(60, 100, 200);
                    canvas.drawText(GameState.facilityNames[GameState.selectedFacility], 32, 70);
                    if (GameState.facilitySource[GameState.selectedFacility]< 0) {
                        if (GameState.facilitySource[GameState.selectedFacility]==-12) {
                            // The picture is centred on x 120, shifted by the facility's own x
                            // offset, with its bottom edge at y 144.
                            canvas.drawImage(GameState.decorSheet, 120-GameState.facilityWidth[GameState.selectedFacility]/2+GameState.facilityOffsetX[GameState.selectedFacility], 144-GameState.facilityHeight[GameState.selectedFacility], GameState.facilitySourcePos[GameState.selectedFacility][0], GameState.facilitySourcePos[GameState.selectedFacility][1], GameState.facilityWidth[GameState.selectedFacility], GameState.facilityHeight[GameState.selectedFacility]);
                        } else if (GameState.facilitySource[GameState.selectedFacility]== -13) {
                            canvas.drawImage(GameState.imageSheets[13], 120-GameState.facilityWidth[GameState.selectedFacility]/2+GameState.facilityOffsetX[GameState.selectedFacility], 144-GameState.facilityHeight[GameState.selectedFacility], GameState.facilitySourcePos[GameState.selectedFacility][0], GameState.facilitySourcePos[GameState.selectedFacility][1], GameState.facilityWidth[GameState.selectedFacility], GameState.facilityHeight[GameState.selectedFacility]);
                        } else if (GameState.facilitySource[GameState.selectedFacility]== -14) {
                            canvas.drawImage(GameState.extraDecorSheet, 120-GameState.facilityWidth[GameState.selectedFacility]/2+GameState.facilityOffsetX[GameState.selectedFacility], 144-GameState.facilityHeight[GameState.selectedFacility], GameState.facilitySourcePos[GameState.selectedFacility][0], GameState.facilitySourcePos[GameState.selectedFacility][1], GameState.facilityWidth[GameState.selectedFacility], GameState.facilityHeight[GameState.selectedFacility]);
                        } 
                    } 
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText("近くを通る人にリラックス", 120, 158, 2);
                    canvas.drawAlignedText("効果をもたらす可能性がある", 120, 174, 2);
                } else if (GameState.facilityKind[GameState.selectedFacility]==6) {
                    GameState.drawPanel(canvas, 17, 85, 219, 195);
                    SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 108, 1048576, kairo.android.layout.Options.of(new int[] {1, 1, 0}));
                    canvas.setColor(60, 100, 200);
                    canvas.drawAlignedText("校門", 120, 70, 2);
                    canvas.setColor(225, 230, 255);
                    int wo = 0;
                    // Direction 1 shifts the drawing 15 pixels right and direction 2 shifts it 15
                    // pixels left. Any other direction leaves it centred.
                    if (GameState.facilityDirection[GameState.selectedFacility]==1) {
                        wo = 15;
                    } else if (GameState.facilityDirection[GameState.selectedFacility]==2) {
                        wo = -15;
                    } 
                    GameState.drawFacility(canvas, 90+wo, 129, GameState.selectedFacility);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText("人々が登下校に使います", 120, 170, 2);
                    canvas.setColor(60, 100, 200);
                } else if (GameState.facilityType[GameState.selectedFacility] != 11) {
                    GameState.drawPanel(canvas, 17, 85, 219, 195);
                    SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 108, 1048576, kairo.android.layout.Options.of(new int[] {1, 1, 0}));
                    canvas.setColor(60, 100, 200);
                    // Facilities with a positive first special flag show a plain name, their
                    // upkeep and a description. All others show their level, stat bonuses, effects
                    // and level-up progress.
                    if (GameState.facilitySpecial[GameState.selectedFacility][0] > 0) {
                        canvas.drawText(GameState.facilityNames[GameState.selectedFacility], 32, 70);
                    } else {
                        // Arguments for several placeholders are joined with a tab, as in the
                        // other two-placeholder formats here. Name "X" at level 3 gives "X Lv.3".
                        canvas.drawText(format("<0> Lv.<1>", translate(GameState.facilityNames[GameState.selectedFacility]) + "\t" + (int) GameState.facilityLevel[GameState.selectedFacility]), 32, 70);
                    } 
                    canvas.setClip(25, 95, 79, 62);
                    int wo = 0;
                    if (GameState.facilityDirection[GameState.selectedFacility]==1) {
                        wo = 15;
                    } else if (GameState.facilityDirection[GameState.selectedFacility]==2) {
                        wo = -15;
                    } 
                    GameState.drawFacility(canvas, 64-GameState.facilityWidth[GameState.selectedFacility]/2+GameState.facilityOffsetX[GameState.selectedFacility]+wo, 127, GameState.selectedFacility);
                    canvas.clearClip();
                    if (GameState.facilitySpecial[GameState.selectedFacility][0]> 0) {
                        canvas.setColor(60, 100, 200);
                        canvas.setColor(30, 30, 30);
                        canvas.setColor(60, 100, 200);
                        canvas.drawText("維持費", 116, 98);
                        canvas.setColor(30, 30, 30);
                        canvas.drawAlignedText(withUnit("\\", GameState.facilityUpkeep[GameState.selectedFacility]), 212, 98, 4);
                        if (GameState.facilityType[GameState.selectedFacility]==10) {
                            canvas.drawAlignedText("周囲の環境によって何かが育つ", 120, 198, 2);
                        } else {
                            GameState.wrapText(GameState.facilityDescriptions[GameState.selectedFacility], 16, 2);
                            canvas.drawAlignedText(GameState.textLines[0], 120, 174, 2);
                            canvas.drawAlignedText(GameState.textLines[1], 120, 198, 2);
                        } 
                    } else {
                        canvas.setColor(60, 100, 200);
                        canvas.drawText("維持費", 112, 112);
                        canvas.setColor(30, 30, 30);
                        canvas.drawAlignedText(formatMoney((long) GameState.facilityUpkeep[GameState.selectedFacility]), 212, 112, 4);
                        canvas.setColor(60, 100, 200);
                        canvas.setColor(30, 30, 30);
                        canvas.setColor(248, 204, 183);
                        canvas.fillRect(108, 159, 1, 30);
                        // There are three stat bonus icons, 21 pixels apart at x 44, 65 and 86. A
                        // bonus of zero shows the icon without a number.
                        for (int ix=0; ix < 3; ix += 1) {
                            canvas.drawImage(GameState.iconSheet, 44 + ix * 21, 158, 0 + ix * 16, 16, 16, 16);
                            if (GameState.statBonus(1, GameState.selectedFacility, ix) != 0) {
                                GameState.drawNumber(canvas, 44 + ix * 21, 179, GameState.statBonus(1, GameState.selectedFacility, ix), 2, 0);
                            } 
                        } 

                        for (int ix=0; ix < 4; ix += 1) {
                            canvas.drawImage(GameState.iconSheet, 114 + ix * 19, 158, 0 + ix * 16, 0, 16, 16);
                            // The sign of the effect level picks the sprite row, 66 when positive
                            // and 76 when negative. Its magnitude sets how many marks are stacked
                            // upward, 7 pixels apart, and only the bottom mark is 9 pixels tall.
                            int bi = GameState.effectLevel(GameState.statEffect(1, GameState.selectedFacility, ix));
                            if (bi>=0) {
                                for (int i=0; i < bi; i += 1) {
                                    if (i > 0) {
                                        canvas.drawImage(GameState.cursorSheet, 114 + ix * 19+10, 180-i*7, 223, 66, 8, 8);
                                    } else {
                                        canvas.drawImage(GameState.cursorSheet, 114 + ix * 19+10, 180-i*7, 223, 66, 8, 9);
                                    } 
                                } 
                            } else {
                                for (int i=0; i < -bi; i += 1) {
                                    if (i > 0) {
                                        canvas.drawImage(GameState.cursorSheet, 114 + ix * 19+10, 180-i*7, 223, 76, 8, 8);
                                    } else {
                                        canvas.drawImage(GameState.cursorSheet, 114 + ix * 19+10, 180-i*7, 223, 76, 8, 9);
                                    } 
                                } 
                            } 
                        } 

                        canvas.drawImage(GameState.panelSheet, 25, 161, 155, 62, 14, 28);
                        GameState.drawCharacter(canvas, 195, 160, 0, GameState.defaultOutfits[0][0], 6);
                        // Level 5 is treated as the maximum, so no progress line is shown from
                        // there on.
                        if (GameState.facilityLevel[GameState.selectedFacility]>=5) {
                            canvas.setColor(60, 100, 200);
                            canvas.drawAlignedText("最高Lvに達しています", 120, 198, 2);
                        } else {
                            canvas.setColor(30, 30, 30);
                            if (GameState.levelUpUsers[GameState.selectedFacility][0]>0) {
                                // This shows the user threshold for the current level minus the
                                // current users, so facilityLevel must be at least 1 here. The
                                // line appears only when the first threshold is positive.
                                canvas.drawAlignedText(formatCount("次のLvまで利用者 あと <0>人", GameState.levelUpUsers[GameState.selectedFacility][GameState.facilityLevel[GameState.selectedFacility]-1]-GameState.facilityUsers[GameState.selectedFacility]), 120, 198, 2);
                            } 
                        } 
                    } 
                } 
            } 
            if (GameState.screen == 48) {
                GameState.drawTitleWindow(canvas, 220, 170, 11, "ｸﾘｱﾎﾟｲﾝﾄの計算");
                GameState.drawPanel(canvas, 17, 85, 219, 194);
                SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 1048576, kairo.android.layout.Options.of(new int[] {1, 1, 0}));
                int pz2;
                // The reveal height grows 3 pixels per animation frame and stops at 135 after 45
                // frames. Reaching the cap is the only place on this screen that sets canProceed.
                pz2 = GameState.animFrame*3;
                if (pz2>=135) {
                    pz2=135;
                    GameState.canProceed=1;
                } 
                if (GameState.subMode==0) {
                    canvas.setColor(60, 100, 200);
                    canvas.drawAlignedText(format("ﾎﾟｲﾝﾄ計算 その<0>", "1"), 120, 70, 2);
                    // The clip starts at y 92 and is pz2 high, so rows appear top-down as pz2
                    // grows. It covers down to y 227 when fully open.
                    canvas.setClip(0, 92, 240, pz2);
                    canvas.setColor(60, 100, 200);
                    canvas.drawText(format("最終資金 <0>", formatMoney(GameState.finalFunds)), 28, 94);
                    canvas.drawText("課題ﾚﾍﾞﾙ", 28, 126);
                    canvas.drawText("入学希望者", 28, 142);
                    canvas.drawText("発見施設", 28, 158);
                    canvas.drawText("発見職業", 28, 174);
                    canvas.drawText("小計", 28, 198);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText("=", 146, 110, 4);
                    canvas.drawAlignedText(formatCount("計 <0>", GameState.scoreCounts[1])+" =", 146, 126, 4);
                    canvas.drawAlignedText(GameState.scoreCounts[2]+" =", 146, 142, 4);
                    canvas.drawAlignedText(formatCount("<0>個", GameState.scoreCounts[3])+" =", 146, 158, 4);
                    canvas.drawAlignedText(formatCount("<0>種", GameState.scoreCounts[4])+" =", 146, 174, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[0])+"P", 212, 110, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[1])+"P", 212, 126, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[2])+"P", 212, 142, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[3])+"P", 212, 158, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[4])+"P", 212, 174, 4);
                    // The subtotal on page 1 is the sum of entries 0 to 4 only. Page 2 adds
                    // entries 5 to 8, and page 3 shows totalScore rather than a sum.
                    canvas.drawAlignedText(GameState.formatPoints((long)(GameState.scorePoints[0] + GameState.scorePoints[1] + GameState.scorePoints[2] + GameState.scorePoints[3] + GameState.scorePoints[4]))+"P", 128, 198, 4);
                    // 次へボタン
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(166, 197, 46, 14);
                    SpriteDrawer.addButton(canvas,3, 166, 197, 46, 14, 131072);
                    // The arrow moves between x 210 and 211, switching every 6 ticks.
                    canvas.drawImage(GameState.cursorSheet, (210+(GameState.tick/6%2)), 199, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawText("次へ >>", 168, 198);
                } 
                if (GameState.subMode==1) {
                    canvas.setColor(60, 100, 200);
                    canvas.drawAlignedText(format("ﾎﾟｲﾝﾄ計算 その<0>", "2"), 120, 70, 2);
                    canvas.setClip(0, 92, 240, pz2);
                    canvas.setColor(60, 100, 200);
                    canvas.drawText(format("年収<0>以上の卒業生", withUnit("万", 500L)), 28, 94);
                    canvas.drawText(format("年収<0>以上の卒業生", withUnit("万", 1000L)), 28, 126);
                    canvas.drawText("最終平均学力", 28, 158);
                    canvas.drawText("人気ｽﾎﾟｯﾄ", 28, 174);
                    canvas.drawText("小計", 28, 198);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText(formatCount("<0>人", GameState.scoreCounts[5])+" =", 146, 110, 4);
                    canvas.drawAlignedText(formatCount("<0>人", GameState.scoreCounts[6])+" =", 146, 142, 4);
                    canvas.drawAlignedText(formatCount("<0>点", GameState.scoreCounts[7])+" =", 146, 158, 4);
                    canvas.drawAlignedText(formatCount("<0>個", GameState.scoreCounts[8])+" =", 146, 174, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[5])+"P", 212, 110, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[6])+"P", 212, 142, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[7])+"P", 212, 158, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[8])+"P", 212, 174, 4);
                    canvas.drawAlignedText(GameState.formatPoints((long)(GameState.scorePoints[0] + GameState.scorePoints[1] + GameState.scorePoints[2] + GameState.scorePoints[3] + GameState.scorePoints[4]+ GameState.scorePoints[5] + GameState.scorePoints[6] + GameState.scorePoints[7] + GameState.scorePoints[8]))+"P", 128, 198, 4);
                    // 次へボタン
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(166, 197, 46, 14);
                    SpriteDrawer.addButton(canvas,3, 166, 197, 46, 14, 131072);
                    canvas.drawImage(GameState.cursorSheet, (210+(GameState.tick/6%2)), 199, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawText("次へ >>", 168, 198);
                } 
                if (GameState.subMode==2) {
                    canvas.setColor(60, 100, 200);
                    canvas.drawAlignedText(format("ﾎﾟｲﾝﾄ計算 その<0>", "3"), 120, 70, 2);
                    canvas.setClip(0, 92, 240, pz2);
                    canvas.setColor(60, 100, 200);
                    canvas.drawText("青春ﾎﾟｲﾝﾄ最高", 28, 94);
                    canvas.drawText("誕生したｶｯﾌﾟﾙ", 28, 126);
                    canvas.drawText("発見した部活", 28, 158);
                    canvas.drawText("優勝した部活", 28, 174);
                    canvas.drawText("合計", 28, 198);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText(GameState.scoreCounts[9]+" =", 146, 110, 4);
                    canvas.drawAlignedText(formatCount("<0>組", GameState.scoreCounts[10])+" =", 146, 142, 4);
                    canvas.drawAlignedText(formatCount("<0>個", GameState.scoreCounts[11])+" =", 146, 158, 4);
                    canvas.drawAlignedText(formatCount("<0>個", GameState.scoreCounts[12])+" =", 146, 174, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[9])+"P", 212, 110, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[10])+"P", 212, 142, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[11])+"P", 212, 158, 4);
                    canvas.drawAlignedText(" "+GameState.formatPoints((long)GameState.scorePoints[12])+"P", 212, 174, 4);
                    canvas.drawAlignedText(GameState.formatPoints((long)GameState.totalScore)+"P", 128, 198, 4);

                    // 次へボタン
                    canvas.setColor(159, 189, 255);
                    // On the last page the button is wider (76 pixels from x 136) to fit its
                    // longer label. The arrow position stays the same as on the earlier pages.
                    canvas.fillRect(136, 197, 76, 14);
                    SpriteDrawer.addButton(canvas,3, 136, 197, 76, 14, 131072);
                    canvas.drawImage(GameState.cursorSheet, (210+(GameState.tick/6%2)), 199, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText("おつかれさま", 174, 198, 2);
                } 
                canvas.clearClip();
            } 
            if (GameState.screen == 49) {
                // 進路変更
                if (GameState.courseChangeCount[GameState.studentCourse[GameState.currentStudent]]==0) {
                    GameState.drawTitleWindow(canvas, 220, 170, 11, format("<0> 初の進路変更", GameState.studentNames[GameState.studentNameIndex[GameState.currentStudent]]));
                } else {
                    GameState.drawTitleWindow(canvas, 220, 170, 11, format("<0> <1>から変更", GameState.studentNames[GameState.studentNameIndex[GameState.currentStudent]]+ "\t" + translate(GameState.courseNames[GameState.studentCourse[GameState.currentStudent]])));
                } 
                GameState.drawPanel(canvas, 17, 85, 219, 194);
                // scrollBase and scrollLimit cache the last seen scroll and cursor, with
                // scrollLimit holding cursor plus scroll so that scrollLimit minus scrollBase
                // gives back the cursor. For example, scroll 3 and cursor 2 store base 3 and limit
                // 5; on the next frame 5 - 3 == 2 and 3 == 3, so nothing is reset. The row hit
                // areas below are numbered from scrollBase, not from GameState.scroll.
                if (GameState.cursor != scrollLimit - scrollBase || GameState.scroll != scrollBase) {
                    scrollBase = GameState.scroll;
                    scrollLimit = GameState.cursor + scrollBase;
                } 
                SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 262144, kairo.android.layout.Options.of(new int[] {GameState.listCount, 6, 131072}).anchor(4));
                canvas.setColor(159, 189, 255);
                canvas.fillRect(24, GameState.cursor*16+106-13, 189, 14);
                canvas.setColor(60, 100, 200);
                canvas.drawText("進路", 28, 70);
                canvas.drawStyledText(textStyle(",-18"), "年収", 114, 70);
                canvas.drawAlignedText("予想合格率", 212, 70, 4);
                // This tallies students who are present with status 0 by their current course. The
                // array is sized courseCount, so every studentCourse value read here must lie in
                // 0..courseCount-1.
                int aa[] = new int[GameState.courseCount];
                for (int i=0;i<GameState.studentCount; i += 1) {
                    if (GameState.studentPresence[i] > 0 && GameState.studentStatus[i]==0) {
                        aa[GameState.studentCourse[i]] += 1;
                    } 
                } 

                // There are six visible rows, 16 pixels apart. Rows past listCount are left empty.
                for (int i=0; i < 6; i += 1) {
                    canvas.setColor(30, 30, 30);
                    if (GameState.scroll+i < GameState.listCount) {
                        SpriteDrawer.addArea(canvas, 11, 24, 106+i*16-13-1, 189, 16, 0x20000|(scrollBase+i), kairo.android.layout.Options.ofSize(16).margins(20, 20, 0, 0));
                        canvas.setColor(60, 100, 200);
                        // The income column is right-aligned at x 138. Only the row naming the
                        // student's current course is coloured blue.
                        canvas.drawAlignedText(withUnit("万", GameState.courseIncome[GameState.listItems[GameState.scroll+i]]), 138, 106+i*16-12, 4);
                        if (GameState.listItems[GameState.scroll+i] == GameState.studentCourse[GameState.currentStudent]) {
                            // 選択中の進路の場合は青文字
                            canvas.setColor(30, 30, 255);
                        } else {
                            canvas.setColor(30, 30, 30);
                        } 
                        canvas.drawText(GameState.courseNames[GameState.listItems[GameState.scroll+i]], 28, 106+i*16-12);
                        // ゲージで合格率表示
                        int bi = GameState.passRate(GameState.currentStudent, GameState.listItems[GameState.scroll+i], 0);
                        canvas.drawImage(GameState.cursorSheet, 151, 106+i*16-8, 0, 115, 33, 5);
                        canvas.drawImage(GameState.cursorSheet, 151+33, 106+i*16-8, 0, 115, 1, 5);
                        // The filled gauge is bi*33/100 pixels of the 33-pixel frame, with integer
                        // division. A rate of 75 fills 24 pixels and a rate of 100 fills all 33.
                        canvas.drawImage(GameState.cursorSheet, 151, 106+i*16-8, 0, 120, bi*33/100, 5);
                        // The style depends on the rate: 80 and above uses style 0, 30 to 79 uses
                        // style 1, and below 30 passes the value negated with style 3.
                        if (bi >= 80) {
                            GameState.drawNumberStyled(canvas, 151+60, 106+i*16-3-8, bi, 0, 1, 0);
                        } else if (bi < 30) {
                            GameState.drawNumberStyled(canvas, 151+60, 106+i*16-3-8, -bi, 0, 1, 3);
                        } else {
                            GameState.drawNumberStyled(canvas, 151+60, 106+i*16-3-8, bi, 0, 1, 1);
                        } 
                    } 
                } 

                // The footer counts are shown only when the cursor row points at an existing list
                // item. Otherwise listItems would be read past listCount.
                if (!(GameState.scroll+GameState.cursor >= GameState.listCount)) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawStyledAlignedText(textStyle(",-24"), formatCount("<0>人", aa[GameState.listItems[GameState.scroll+GameState.cursor]]), 120, 198, 4);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText(formatCount("<0>人", GameState.courseGraduates[GameState.listItems[GameState.scroll+GameState.cursor]]), 212, 198, 4);
                    canvas.setColor(60, 100, 200);
                    canvas.drawText("学内志望", 28, 198);
                    canvas.drawText("卒業生", 132, 198);
                } 
            } 
            if (GameState.screen== 50) {
                GameState.drawTitleWindow(canvas, 220, 170, 11, "ﾎﾟｲﾝﾄの割り振り");
                GameState.drawScrollBar(canvas, 219, 86, 107, 0, 1);
                GameState.drawPanel(canvas, 17, 85, 219, 195);
                canvas.setColor(60, 100, 200);
                canvas.drawAlignedText("どの科目を強化しますか", 120, 70, 2);
                // workImages[1] is overwritten each frame with the portrait of the trainee's
                // class. Any other use of this slot is replaced while this screen is open.
                GameState.workImages[1] = resources.imageBank.images[GameState.classPortrait[GameState.traineeClass[GameState.trainee]]];
                canvas.setClip(0, 93, 240, 147);
                // The portrait is centred on x 70 (64 + 6) and has its bottom edge at y 150.
                canvas.drawImage(GameState.workImages[1], 64-GameState.workImages[1].getWidth()/2+6, 150-GameState.workImages[1].getHeight(), 0, 0, GameState.workImages[1].getWidth(), GameState.workImages[1].getHeight());
                canvas.clearClip();
                // 左側にキャラ表示
                GameState.bounceTimer += 1;
                // bounceTimer runs 0..80 and is advanced by drawing itself, so the bounce speed
                // follows the frame rate. yu is clamped to 20, so the figure moves during the
                // first 20 frames (up to 10 left and 5 down) and then holds still.
                if (GameState.bounceTimer > 80) {
                    GameState.bounceTimer = 0;
                } 
                {
                    int yu = GameState.bounceTimer;
                    if (yu > 20) {
                        yu = 20;
                    } 
                    GameState.drawStudent(canvas, 56-yu/2+6, 122+yu/4, GameState.studentBody[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), GameState.walkFrames[GameState.tick/6%4]+6, GameState.studentAccessory[GameState.currentStudent]);
                }

                // 科目選択
                if (GameState.cursor <=4) {
                    canvas.drawImage(GameState.cursorSheet, 160-GameState.tick/4%3, GameState.cursor*21+91+1, 20, 0, 4, 8);
                    canvas.drawImage(GameState.cursorSheet, GameState.tick/4%3+200, GameState.cursor*21+91+1, 16, 0, 4, 8);
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(167, GameState.cursor*21+91-1, 30, 14);
                } else {
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(94, 199, 52, 14);
                    canvas.drawImage(GameState.cursorSheet, 143+(GameState.tick/6%3), 203, 66, 0, 16, 10);
                } 
                SpriteDrawer.addButton(canvas,3, 94, 199, 52, 14, 131077);
                for (int i=0;i<5; i += 1) {
                    SpriteDrawer.addButton(canvas,3, 167, 91+i*21-1, 30, 14, 131073);
                    // Row hit areas carry 0x20000 combined with the row index. The fixed ids
                    // 131073 to 131077 used on these screens are 0x20000 plus 1 to 5.
                    SpriteDrawer.addArea(canvas, 24, 160-GameState.tick/4%3, 91+i*21+1, 0, 8, 0x20000|i, kairo.android.layout.Options.create().withKey(65552).margins(45, 25, 15, 15));
                    SpriteDrawer.addArea(canvas, 23, 200+GameState.tick/4%3, 91+i*21+1, 0, 8, 0x20000|i, kairo.android.layout.Options.create().withKey(65554).margins(25, 45, 15, 15));
                    canvas.drawImage(GameState.iconSheet, 126, 91+i*21, 0+i*23, 33, 23, 12);

                    // The shown value is allocated points plus the trainee's bonus. Style 1 marks
                    // a subject with nothing allocated, and style 0 marks one that has points.
                    if (GameState.subjectPoints[i]==0) {
                        int bi = GameState.subjectBonus(GameState.trainee, i);
                        GameState.drawNumberStyled(canvas, 190, 91+i*21+1, GameState.subjectPoints[i]+bi, 0, 1, 1);
                    } else {
                        int bi = GameState.subjectBonus(GameState.trainee, i);
                        GameState.drawNumberStyled(canvas, 190, 91+i*21+1, GameState.subjectPoints[i]+bi, 0, 1, 0);
                    } 
                } 

                canvas.setColor(60, 100, 200);
                canvas.drawText("残りﾎﾟｲﾝﾄ", 32, 166);
                // In languages other than Japanese the number is shifted 6 pixels right. The same
                // 6-pixel shift is applied to the member stat columns.
                GameState.drawNumberStyled(canvas, 110+(isJapanese()?0:6), 168, GameState.remainingPoints, 0, 1, 1);
                canvas.setColor(30, 30, 30);
                canvas.drawAlignedText("決定", 120, 200, 2);
            } 

            if (GameState.screen== 51) {
                // イベント表示
                GameState.currentStudent = 1;
                GameState.drawTitleWindow(canvas, 214, 176, 11, "イベント");
                GameState.drawPanel(canvas, 20, 66, 220, 212);
                int pz2 =0;
                    // Animation poses cycle through 3, 46, 3, 47. A pose lasts 6 ticks at
                    // eventSpeed 20 or less and 4 ticks above it.
                    if (GameState.eventSpeed<=20) {
                        if (GameState.eventTimer/6%4==0) {
                            pz2 = 3;
                        } else if (GameState.eventTimer/6%4==1) {
                            pz2 = 46;
                        } else if (GameState.eventTimer/6%4==2) {
                            pz2 = 3;
                        } else if (GameState.eventTimer/6%4==3) {
                            pz2 = 47;
                        } 
                    } else {
                        if (GameState.eventTimer/4%4==0) {
                            pz2 = 3;
                        } else if (GameState.eventTimer/4%4==1) {
                            pz2 = 46;
                        } else if (GameState.eventTimer/4%4==2) {
                            pz2 = 3;
                        } else if (GameState.eventTimer/4%4==3) {
                            pz2 = 47;
                        } 
                    } 
                // While eventHitTimer is running, pose 46 overrides the cycle.
                if (GameState.eventHitTimer>0) {
                    pz2 = 46;
                } 

                canvas.drawImage(GameState.workImages[0], 30, 72, 0, 0, 180, 80);
                canvas.setClip(31, 73, 178, 78);
                // eventScroll is in tenths of a pixel. Two copies of the strip placed 178 pixels
                // apart tile the background as it wraps. For example, eventScroll 2000 gives 200 %
                // 178 = 22, so the copies are drawn at x 8 and x 186. The source starts at column
                // 1 so the 178-wide strip fits inside the 1-pixel border left by the clip.
                canvas.drawImage(GameState.workImages[0], 30-GameState.eventScroll/10%178, 72, 1, 0, 178, 80);
                canvas.drawImage(GameState.workImages[0], 208-GameState.eventScroll/10%178, 72, 1, 0, 178, 80);
                canvas.setColor(255, 255, 255);
                // World positions are also stored in tenths. Screen x is position/10 minus
                // eventScroll/10, and the same rule holds for the runners and the player.
                canvas.fillRect(-(GameState.eventScroll/10)+GameState.markerX1/10, 132, 3, 16);
                canvas.fillRect(-(GameState.eventScroll/10)+GameState.markerX2/10, 132, 3, 16);
                // Runner bodies are drawn before the player, while their items and icons are drawn
                // after, so items stay on top of the player. Keep this order.
                for (int i=0; i < GameState.runnerCount; i += 1) {
                    GameState.drawCharacter(canvas, -(GameState.eventScroll/10)+GameState.runnerX[i]/10+26, GameState.runnerY[i]/10+0, 0, 6, 68);
                } 
                canvas.drawImage(GameState.cursorSheet, -(GameState.eventScroll/10)+GameState.playerX/10+1, 150-8, 101, 5, 13, 3);
                GameState.drawCharacter(canvas, -(GameState.eventScroll/10)+GameState.playerX/10, GameState.playerY/10+GameState.playerJump/25, GameState.studentBody[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), pz2);
                for (int i=0; i < GameState.runnerCount; i += 1) {
                    if (GameState.runnerType[i]==0) {
                        canvas.drawImage(GameState.itemSheet, -(GameState.eventScroll/10)+GameState.runnerX[i]/10, GameState.runnerY[i]/10+GameState.runnerJump[i]/10, 0, 170, 16, 16);
                    } else {
                        GameState.drawIcon(canvas, -(GameState.eventScroll/10)+GameState.runnerX[i]/10+28, GameState.runnerY[i]/10-22, 98);
                    } 
                } 
                canvas.clearClip();
                canvas.setColor(30, 30, 30);
                canvas.drawText("山本太郎くん", 48, 176);
                canvas.drawAlignedText(GameState.collected+"個獲得", 192, 176, 4);
                if (GameState.canProceed==1) {
                    if (GameState.tick/8%2==0) {
                        canvas.drawImage(GameState.cursorSheet, 208, 213, 60, 0, 6, 3);
                    } 

                } 
                SpriteDrawer.release();
            } 

            if (GameState.screen== 52) {
                if (GameState.subMode==0) {
                    // pageIndex is 0-based, so the page is shown as pageIndex+1 out of itemCount.
                    GameState.drawTitleWindow(canvas, 208, 138, 11, translate("アイテム使用")+" "+(GameState.pageIndex+1)+"/"+GameState.itemCount);
                } else {
                    GameState.drawTitleWindow(canvas, 208, 138, 11, translate("アイテム制作")+" "+(GameState.pageIndex+1)+"/"+GameState.itemCount);
                } 
                canvas.setColor(30, 30, 30);
                canvas.drawAlignedText(GameState.itemNames[GameState.itemIds[GameState.pageIndex]], 120, 86, 2);
                GameState.drawPanel(canvas, 23, 101, 215, 179);
                canvas.drawImage(GameState.cursorSheet, 30-GameState.tick/4%3+5, 66, 20, 0, 4, 8);
                canvas.drawImage(GameState.cursorSheet, GameState.tick/4%3+206-5, 66, 16, 0, 4, 8);
                SpriteDrawer.addArrow(canvas,35-GameState.tick/4%3, 69, resources.arrowSet.frames[0], 3, 16);
                SpriteDrawer.addArrow(canvas,201+GameState.tick/4%3, 69, resources.arrowSet.frames[0], 1, 18);
                canvas.drawImage(GameState.itemIcons, 36, 110, 0, 0, 40, 40);
                // Item icons sit in a grid of 6 per row with 24-pixel cells, starting at x 40. For
                // example, id 8 is column 2, row 1, giving source position (88, 24).
                canvas.drawImage(GameState.itemIcons, 36+8, 110+8, 40+GameState.itemIds[GameState.pageIndex]%6*24, GameState.itemIds[GameState.pageIndex]/6*24, 24, 24);
                // 所有数
                canvas.setColor(30, 30, 30);
                if (GameState.itemOwned[GameState.itemIds[GameState.pageIndex]] == 0) {
                    // When the count is zero, Japanese shows a word and other languages show "0".
                    canvas.drawAlignedText(isJapanese() ? "なし":"0", 83, 158, 4);
                } else {
                    canvas.drawAlignedText(formatCount("<0>個", GameState.itemOwned[GameState.itemIds[GameState.pageIndex]]), 83, 158, 4);
                } 
                canvas.setColor(60, 100, 200);
                canvas.drawText("所有", 35, 158);
                // 説明文
                canvas.setColor(60, 100, 200);
                GameState.wrapText(GameState.itemDescriptions[GameState.itemIds[GameState.pageIndex]], 15, 2);
                canvas.drawText(GameState.textLines[0], 90, 119);
                canvas.drawText(GameState.textLines[1], 90, 134);
                // ボタン表示
                if (GameState.subMode==0) {
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(82, 181, 76, 14);
                    SpriteDrawer.addButton(canvas,3, 82, 181, 76, 14, 131072);
                    canvas.drawImage(GameState.cursorSheet, (156+(GameState.tick/6%2)), 184, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText("使う", 120, 182, 2);
                } else if (GameState.subMode==1) {
                    // 材料が揃うか
                    int bb = -1;
                    for (int i=0;i<3; i += 1) {
                        canvas.drawImage(GameState.iconSheet, 88+i*40, 155, 0+i*16, 16, 16, 16);
                        if (GameState.requiredMaterial(GameState.itemIds[GameState.pageIndex], i)>GameState.materials[i]) {
                            GameState.drawNumber(canvas, 88+i*40+36, 159, -GameState.itemCosts[GameState.itemIds[GameState.pageIndex]][i], 0, 1);
                            bb = i;
                        } else {
                            GameState.drawNumber(canvas, 88+i*40+36, 159, GameState.itemCosts[GameState.itemIds[GameState.pageIndex]][i], 0, 1);
                        } 
                    } 
                    if (bb==-1) {
                        canvas.setColor(159, 189, 255);
                        canvas.fillRect(82, 181, 76, 14);
                        SpriteDrawer.addButton(canvas,3, 82, 181, 76, 14, 131072);
                        canvas.drawImage(GameState.cursorSheet, (156+(GameState.tick/6%2)), 184, 66, 0, 16, 10);
                        canvas.setColor(30, 30, 30);
                        canvas.drawAlignedText("制作する", 120, 182, 2);
                    } else {
                        canvas.setColor(30, 30, 30);
                        canvas.drawAlignedText(format("<0>ﾎﾟｲﾝﾄが足りません", translate(GameState.materialNames[bb])), 120, 182, 2);
                    } 
                } 
            } 

            if (GameState.screen== 53) {
                // 部活動
                GameState.memberCount=0;
                for (int i=0;i<GameState.studentCount; i += 1) {
                    if (GameState.studentPresence[i] > 0 && GameState.studentStatus[i] == 0 && GameState.studentClub[i] == GameState.listItems[GameState.pageIndex]) {
                        GameState.members[GameState.memberCount]=i;
                        GameState.memberCount += 1;
                    } 
                } 
                GameState.drawTitleWindow(canvas, 220, 170, 11, translate("部活動")+" "+(GameState.pageIndex+1)+"/"+GameState.listCount);
                canvas.setColor(30, 30, 30);
                canvas.drawAlignedText(GameState.clubNames[GameState.listItems[GameState.pageIndex]], 64, 70, 2);
                GameState.drawPanel(canvas, 17, 85, 219, 195);
                // The page arrows are drawn only when there is at least one club to page through.
                if (GameState.listCount>0) {
                    canvas.drawImage(GameState.cursorSheet, 30-GameState.tick/4%3+5, 50, 20, 0, 4, 8);
                    canvas.drawImage(GameState.cursorSheet, GameState.tick/4%3+206-5, 50, 16, 0, 4, 8);
                    SpriteDrawer.addArrow(canvas,35-GameState.tick/4%3, 53, resources.arrowSet.frames[0], 3, 16);
                    SpriteDrawer.addArrow(canvas,201+GameState.tick/4%3, 53, resources.arrowSet.frames[0], 1, 18);
                } 

                // Same scroll cache as the course list screen. Both screens write the same two
                // fields, so switching screens simply refreshes them on the first frame.
                if (GameState.cursor != scrollLimit - scrollBase || GameState.scroll != scrollBase) {
                    scrollBase = GameState.scroll;
                    scrollLimit = GameState.cursor + scrollBase;
                } 
                // The page count is one detail page plus one page per six members, so 7 members
                // give 0/6... rather (7-1)/6+1+1 = 3. With 0 members, Java division truncates
                // (-1)/6 to 0, which still gives 2 pages.
                SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 262144, kairo.android.layout.Options.of(new int[] {(GameState.memberCount-1)/6+1+1, 1, 131072}).anchor(4));
                // Page 0 (scroll 0) is the club detail. Page p > 0 lists members (p-1)*6 through
                // (p-1)*6+5.
                if (GameState.scroll==0) {
                    // 詳細
                    GameState.drawFacility(canvas, 34, 123, GameState.facilityIndex[80]);
                    canvas.drawImage(GameState.imageSheets[16], 40, 112, GameState.clubIcon[GameState.listItems[GameState.pageIndex]]%10*20, GameState.clubIcon[GameState.listItems[GameState.pageIndex]]/10*20, 20, 20);
                    // 校内にあるこの部の部室を数える
                    int aa = 0;
                    for (int i=0; i < GameState.facilityCount; i += 1) {
                        if (GameState.facilityPresence[i]>0 && GameState.facilityClub[i]==GameState.listItems[GameState.pageIndex]) {
                            aa += 1;
                        } 
                    } 
                    for (int i=0;i<GameState.memberCount; i += 1) {
                        if (GameState.studentPresence[GameState.members[i]]>0 && GameState.studentStatus[GameState.members[i]]==0 && GameState.studentClub[GameState.members[i]] == GameState.listItems[GameState.pageIndex]) {
                            // At most 11 members are drawn in the detail row. The last one sits at
                            // x 192 (32 + 10*16).
                            if (i<11) {
                                GameState.drawStudent(canvas, 32+i*16, 160, GameState.studentBody[GameState.members[i]], GameState.outfitOf(GameState.members[i]), 6, GameState.studentAccessory[GameState.members[i]]);
                            } 
                        } 
                    } 

                    // 右側
                    canvas.setColor(60, 100, 200);
                    canvas.drawText("大会の最高順位", 116, 94);
                    canvas.drawText("遠征", 116, 126);
                    canvas.drawText("期間", 116, 142);
                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText(formatCount("所属  <0>人", GameState.memberCount), 208, 70, 4);
                    if (GameState.subMode==0) {
                        if (GameState.memberCount==0) {
                            canvas.drawAlignedText("所属部員はいません", 120, 170, 2);
                        } else if (aa==0) {
                            canvas.drawAlignedText("校内に部室がありません", 120, 198, 2);
                        } else {
                            // 大会に参加
                            canvas.setColor(159, 189, 255);
                            canvas.fillRect(82, 197, 76, 14);
                            SpriteDrawer.addButton(canvas,3, 82, 197, 76, 14, 131072);
                            canvas.drawImage(GameState.cursorSheet, (156+(GameState.tick/6%2)), 200, 66, 0, 16, 10);
                            canvas.setColor(30, 30, 30);
                            canvas.drawAlignedText("大会に出場", 120, 198, 2);
                        } 
                    } else if (GameState.subMode==1) {
                        // 所属部になる
                        canvas.setColor(159, 189, 255);
                        canvas.fillRect(76, 197, 88, 14);
                        SpriteDrawer.addButton(canvas,3, 76, 197, 88, 14, 131072);
                        canvas.drawImage(GameState.cursorSheet, (162+(GameState.tick/6%2)), 200, 66, 0, 16, 10);
                        canvas.setColor(30, 30, 30);
                        canvas.drawAlignedText("この部にする", 120, 198, 2);
                    } else if (GameState.subMode==2) {
                        // 入部する
                        canvas.setColor(159, 189, 255);
                        canvas.fillRect(88, 197, 64, 14);
                        SpriteDrawer.addButton(canvas,3, 88, 197, 64, 14, 131072);
                        canvas.drawImage(GameState.cursorSheet, (150+(GameState.tick/6%2)), 200, 66, 0, 16, 10);
                        canvas.setColor(30, 30, 30);
                        canvas.drawAlignedText("入部する", 120, 198, 2);
                    } 

                    canvas.setColor(30, 30, 30);
                    canvas.drawAlignedText(formatMoney((long) GameState.clubExpedition[GameState.listItems[GameState.pageIndex]]), 206, 126, 4);
                    canvas.drawAlignedText(formatCount("<0>週間", GameState.clubPeriod[GameState.listItems[GameState.pageIndex]]), 206, 142, 4);
                    // A best rank of 0 means the club has never entered a tournament. Any other
                    // value is shown as a placing.
                    if (GameState.clubBestRank[GameState.listItems[GameState.pageIndex]] == 0) {
                        canvas.drawAlignedText("未出場", 206, 110, 4);
                    } else {
                        canvas.drawAlignedText(formatCount("<0>位", GameState.clubBestRank[GameState.listItems[GameState.pageIndex]]), 206, 110, 4);
                    } 
                } else if (GameState.scroll>0) {
                    canvas.setColor(60, 100, 200);
                    if (GameState.memberCount==0) {
                        canvas.setColor(96, 96, 96);
                        canvas.drawText("部員はいません", 48, 94);
                    } else {
                        canvas.setColor(60, 100, 200);
                        canvas.drawAlignedText(formatCount("部員が <0>人います", GameState.memberCount), 120, 198, 2);
                    } 
                    for (int i=0;i<3; i += 1) {
                        canvas.drawImage(GameState.headerSheet, 118+i*30+(isJapanese()?0:6), 73, 0+i*20, 0, 19, 10);
                    } 
                    for (int i=0; i < 6; i += 1) {
                        if ((GameState.scroll-1)*6+i < GameState.memberCount) {
                            // Each member's figure is clipped to a 16×18 box at x 27.
                            canvas.setClip(27, i*16+94-13+12-4, 16, 18);
                            GameState.drawCharacter(canvas, 27, i*16+94-13+12-4, GameState.studentBody[GameState.members[(GameState.scroll-1)*6+i]], GameState.outfitOf(GameState.members[(GameState.scroll-1)*6+i]), 3);
                            canvas.clearClip();
                            canvas.setColor(30, 30, 30);
                            // The name is clipped to x 46..124, so long names are cut at 78
                            // pixels.
                            canvas.setClip(46, 0, 78, 240);
                            canvas.drawStyledText(textStyle("11,+1,+1"), GameState.studentNames[GameState.studentNameIndex[GameState.members[(GameState.scroll-1)*6+i]]], 48, 106+i*16-12);
                            canvas.clearClip();
                            for (int j=0;j<3; j += 1) {
                                GameState.drawNumberStyled(canvas, 140+j*30+2+(isJapanese()?0:6), 106+i*16-10, GameState.studentStat(GameState.studentNameIndex[GameState.members[(GameState.scroll-1)*6+i]], j), 0, 1, 1);
                            } 
                        } 
                    } 
                } 
            } 

            if (GameState.screen== 54) {
                // アイテム使用中
                if (GameState.animFrame==1) {
                    resources.playSound(22);
                } 
                GameState.drawTitleWindow(canvas, 214, 176, 11, "アイテム使用");
                GameState.drawPanel(canvas, 20, 66, 220, 212);
                GameState.drawBackground(canvas, GameState.background);
                // 背景とｷｬﾗを描画
                canvas.setClip(30, 72, 180, 80);
                if (GameState.animFrame >= 45) {
                    // The walking step index starts at 6, so frame 45 gives 6/6%4 = 1 and the walk
                    // begins on walkFrames[1].
                    int aa = GameState.animFrame - 45 + 6;
                    GameState.drawStudent(canvas, 112, 116, GameState.studentBody[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), GameState.walkFrames[aa / 6%4]+6, GameState.studentAccessory[GameState.currentStudent]);
                } else {
                    GameState.drawStudent(canvas, 112, 116, GameState.studentBody[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), 6, GameState.studentAccessory[GameState.currentStudent]);
                } 

                // アイテムの落下位置
                int ay=42;
                // This is the drop curve, indexed by animFrame. It holds 22 entries, so from frame
                // 22 onward ay stays at 42 and the icon rests at y 90 (ay + 48).
                int bb[]={0, 3, 6, 9, 12, 15, 18, 21, 24, 26, 28, 30, 32, 34, 35, 36, 37, 38, 39, 40,
                        41, 42};
                if (GameState.animFrame<bb.length) {
                    ay=bb[GameState.animFrame];
                } 
                if (GameState.animFrame<45) {
                    canvas.drawImage(GameState.itemIcons, 108, ay+48, GameState.usedItem%6*24+40, GameState.usedItem/6*24, 24, 24);
                } else {
                    if (GameState.usedEffect >= 0) {
                        GameState.drawEffect(canvas, 120, 94, GameState.usedEffect);
                    } 
                } 

                // The effect sheet shows a new 26-pixel-tall cell every 3 frames and loops over 5
                // cells. It is visible from frame 20 to frame 46.
                if (GameState.animFrame>=20 && GameState.animFrame<47) {
                    canvas.drawImage(GameState.effectSheet, 116-18, 110+6, 0, GameState.animFrame/3%5*26, 44, 26);
                }     

                canvas.clearClip();
                if (GameState.animFrame >= 45) {
                    int i;
                    int by = 0;
                    // Each text page holds three lines starting at textPage*3. A page with one
                    // line is shifted down 16 pixels and a page with two lines 8 pixels, so
                    // shorter text sits lower in the box.
                    if (GameState.textLines[GameState.textPage*3+1]=="" && GameState.textLines[GameState.textPage*3+2]=="") {
                        by = 16;
                    } else if (GameState.textLines[GameState.textPage*3+2]=="") {
                        by = 8;
                    } 
                    // Each line is drawn twice: a light copy 1 pixel lower first, then the main
                    // colour over it. Reversing the order would cover the text with its shadow.
                    for (i=0;i<3; i += 1) {
                        // 影っぽく
                        canvas.setColor(220, 240, 255);
                        canvas.drawAlignedText(GameState.textLines[GameState.textPage*3+i], 120, 108+(i+4)*16+by+1-12, 2);
                        // 本
                        canvas.setColor(30, 70, 170);
                        canvas.drawAlignedText(GameState.textLines[GameState.textPage*3+i], 120, 108+(i+4)*16+by-12, 2);
                    } 
                    // canProceed is set only on ticks where the blink mark is visible, and nothing
                    // here clears it. After the first visible blink it stays 1.
                    if (GameState.tick/6%2==0) {
                        // 次へのマーク表示
                        GameState.canProceed=1;
                        canvas.drawImage(GameState.cursorSheet, 208, 213, 60, 0, 6, 3);
                    } 

                } 
                canvas.clearClip();
                SpriteDrawer.release();
            } 

            if (GameState.screen== 55) {
                // 制服変更
                GameState.drawTitleWindow(canvas, 220, 170, 11, "新しい制服を決めましょう");
                GameState.drawPanel(canvas, 17, 85, 219, 195);
                canvas.setColor(60, 100, 200);
                canvas.setColor(60, 100, 200);
                canvas.drawAlignedText(format("変更費用は <0>です", formatMoney((long) GameState.uniformCost)), 120, 70, 2);
                // Cursor 0 is the school name row, 1 and 2 are the boys' and girls' uniform rows,
                // and 3 is the confirm button. The help text and highlight follow the same
                // mapping.
                if (GameState.cursor==0) {
                    canvas.drawAlignedText("↑↓ｷｰで移動 決定で学校名変更", 120, 173, 2);
                } else if (GameState.cursor>0 && GameState.cursor<=2) {
                    canvas.drawAlignedText("← → キーで制服を変更", 120, 173, 2);
                } else {
                    canvas.drawAlignedText("決定キーで変更します", 120, 173, 2);
                } 
                
                canvas.setColor(60, 100, 200);
                canvas.drawText("男子の制服", 84, 122);
                canvas.drawText("女子の制服", 84, 148);
                GameState.drawCharacter(canvas, 32, 126, 0, GameState.uniformStyle[0], GameState.walkFrames[GameState.tick/6%4]+6);
                GameState.drawCharacter(canvas, 54, 126, 35, GameState.uniformStyle[1], GameState.walkFrames[GameState.tick/6%4]+6);
                canvas.setColor(159, 189, 255);
                if (GameState.cursor==0) {
                    canvas.fillRect(104, 95, 100, 14);
                    canvas.drawImage(GameState.cursorSheet, 202+(GameState.tick/6%2), 97, 66, 0, 16, 10);
                } else if (GameState.cursor==1) {
                    canvas.fillRect(157, 120, 46, 14);
                    canvas.drawImage(GameState.cursorSheet, 150-GameState.tick/4%3, 123, 20, 0, 4, 8);
                    canvas.drawImage(GameState.cursorSheet, GameState.tick/4%3+206, 123, 16, 0, 4, 8);
                } else if (GameState.cursor==2) {
                    canvas.fillRect(157, 146, 46, 14);
                    canvas.drawImage(GameState.cursorSheet, 150-GameState.tick/4%3, 149, 20, 0, 4, 8);
                    canvas.drawImage(GameState.cursorSheet, GameState.tick/4%3+206, 149, 16, 0, 4, 8);
                } else if (GameState.cursor==3) {
                    canvas.fillRect(82, 197, 76, 14);
                    canvas.drawImage(GameState.cursorSheet, (156+(GameState.tick/6%2)), 199, 66, 0, 16, 10);
                } 
                SpriteDrawer.addButton(canvas, 3, 104, 95, 100, 14, 131073);
                SpriteDrawer.addArea(canvas, 24, 150-GameState.tick/4%3, 123, 0, 8, 131073, kairo.android.layout.Options.create().withKey(65552).margins(35, 25, 15, 15));
                SpriteDrawer.addArea(canvas, 23, 206+GameState.tick/4%3, 123, 0, 8, 131073, kairo.android.layout.Options.create().withKey(65554).margins(25, 35, 15, 15));
                SpriteDrawer.addButton(canvas,3, 157, 146, 46, 14, 131074);
                SpriteDrawer.addArea(canvas, 24, 150-GameState.tick/4%3, 149, 0, 8, 131074, kairo.android.layout.Options.create().withKey(65552).margins(35, 25, 15, 15));
                SpriteDrawer.addArea(canvas, 23, 206+GameState.tick/4%3, 149, 0, 8, 131074, kairo.android.layout.Options.create().withKey(65554).margins(25, 35, 15, 15));
                SpriteDrawer.addButton(canvas,3, 82, 197, 76, 14, 131075);
                // 解放済みの制服の数
                int aa=0;
                int bb=0;
                // The loop length comes from the boys' list, so the girls' list must be at least
                // as long.
                for (int i=0;i<GameState.uniformUnlocked[0].length; i += 1) {
                    if (GameState.uniformUnlocked[0][i]==1) {
                        aa += 1;
                    } 
                    if (GameState.uniformUnlocked[1][i]==1) {
                        bb += 1;
                    } 
                } 
                canvas.setColor(30, 30, 30);
                canvas.drawAlignedText(format("男子 <0>種類  女子 <1>種類", aa+"\t"+bb), 120, 96, 2);
                canvas.setColor(30, 30, 30);
                // uniformIndex is 0-based, so it is shown plus one.
                canvas.drawAlignedText(formatCount("その <0>", GameState.uniformIndex[0]+1), 180, 121, 2);
                canvas.drawAlignedText(formatCount("その <0>", GameState.uniformIndex[1]+1), 180, 147, 2);
                canvas.setColor(30, 30, 30);
                canvas.drawAlignedText("変更決定", 120, 198, 2);
            } 
    }
}
