package app.school;

import app.core.Session;
import app.touch.TouchPanel;
import kairo.android.extra.board.Board;
import kairo.android.touch.TouchParams;
import kairo.android.ui.Graphics;

/**
 * Draws the overlay for the current GameState.mode. Drawing also updates shared state: text
 * reveal, minimap cache, rebuilt lists and scroll bases.
 */
public final class GameScreen extends BaseScreen {
  public static int debugStep=0;
  public boolean finished;
  private int scrollBase;
  public int pageIndex;
  /**
   * Rows 2 and 3 have no labels.
   */
  public int pageIndex2=0;
  protected static final String[][] optionLabels={
    {"描画優先","速度優先"},//0
    {"高速","普通"},//1
    {},//2
    {},//3
    {"円","ドル"},//4
    {"自動","固定"}//5
  };
  public int optionIndex=0;
  protected Board bottomBoard=new Board();
  private int scrollLimit;
  int tick=0;
  protected boolean changed;

  private Session resources;
  /**
   * Each mode block is a separate test on a single mode value, so only one block draws per call.
   */
  private void drawStageObjects(Graphics graphics) {
    graphics.reset();
    if(GameState.mode==13){
      int val = 0;
      GameState.drawStat(graphics,220,170,11,localize("学校情報")+" "+(GameState.infoPage+1)+"/3");
      GameState.drawPanel(graphics,17,85,219,195);
      // The markers move 0 to 2 px every 4 frames, in opposite directions on each side.
      TouchPanel.drawMarker(graphics,30-GameState.frameCount/4%3,53,resources.layout.offsets[0],3,16);
      TouchPanel.drawMarker(graphics,206+GameState.frameCount/4%3,53,resources.layout.offsets[0],1,18);
      // スクロール位置が変わったら基準を取り直す
      if(GameState.cursor != scrollLimit-scrollBase || GameState.scrollTop != scrollBase){
        scrollBase= GameState.scrollTop;
        scrollLimit= GameState.cursor+scrollBase;
      }
      if(GameState.infoPage==0){
        TouchPanel.drawFrame(graphics,12,219,86,3,107,262144,TouchParams.of(new int[]{2,1,131072}).setLevel(4));
        graphics.drawRegion(GameState.uiImage,23-(isNarrowFont()?0:4),68,38,68,19,16);
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle("11,,+1"), GameState.schoolName,48-(isNarrowFont()?0:6),70);
        graphics.setColor(30,30,30);
        // Integer division, so elapsedTime 0 to 47 shows year 1. Example: 100 gives 100/48+1 = 3.
        graphics.drawString(textStyle(",+8"), format("創立 <0>年", GameState.elapsedTime/48+1),212,70,4);
        if(GameState.scrollTop==0){
          // Up to scale 4, four empty icons are drawn first and the filled ones overlay them.
          // Scales 5 and 6 draw only filled icons, shifted 6 or 12 px left to keep the longer row
          // centred.
          if(GameState.schoolScale<=4){
            for(byte i=0;i<4;i++){
              graphics.drawRegion(GameState.iconImage,i*12+148,99,159,13,11,10);
            }

            for(byte i=0;i<GameState.schoolScale;i++) {
              graphics.drawRegion(GameState.iconImage,i*12+148,99,170,13,11,10);
            }
          }
          else if(GameState.schoolScale==5){
            for(byte i=0;i<5;i++){
              graphics.drawRegion(GameState.iconImage,i*12+148-6,99,159,13,11,10);
              graphics.drawRegion(GameState.iconImage,i*12+148-6,99,170,13,11,10);
            }
          }
          else if(GameState.schoolScale==6){
            for(byte i=0;i<6;i++){
              graphics.drawRegion(GameState.iconImage,i*12+148-12,99,159,13,11,10);
              graphics.drawRegion(GameState.iconImage,i*12+148-12,99,170,13,11,10);
            }
          }
          graphics.setColor(60,100,200);
          graphics.drawString("規模",28,97);
          graphics.setColor(159,189,255);
          // The highlight lands at y 116 for cursor 0 and 135 for cursor 1, matching the two
          // rectangles drawn next.
          graphics.fillRect(128f,GameState.cursor*19+116,82,14);
          graphics.drawRect(128f,116,82,14);
          graphics.drawRect(128f,135,82,14);
          TouchPanel.drawFrame(graphics,3,128,116,82,14,131072);
          TouchPanel.drawFrame(graphics,3,128,135,82,14,131073);
          // The arrow shifts 1 px every 6 frames.
          graphics.drawRegion(GameState.uiImage,210+GameState.frameCount/6%2,GameState.cursor*19+118,66,0,16,10);
          graphics.setColor(30,30,30);
          // Indexes scaleNames with schoolScale-1, so schoolScale must be at least 1 here.
          graphics.drawString(GameState.scaleNames[GameState.schoolScale-1],100,97,2);
          graphics.drawString(format("<0>/月",formatMoney((long)GameState.monthlyAmount(0))),208,117,4);
          graphics.setColor(60,100,200);
          graphics.drawString(format("授業料 <0>人 ×", GameState.headCounts[0]),28,117);
          graphics.drawString("青春ﾎﾟｲﾝﾄ最高",28,136);
          graphics.drawString("施設",28,155);
          graphics.drawString("誕生ｶｯﾌﾟﾙ",28,174);
          graphics.drawString("人気ｽﾎﾟｯﾄ",124,155);
          graphics.drawString("部活発見",124,174);
          graphics.setColor(30,30,30);
          GameState.drawNumber(graphics,196,138,GameState.maxYouthPoints,0,1,1);
          graphics.drawString(format("<0>種類",GameState.facilityKinds),114,155,4);
          graphics.drawString(format("<0>組",GameState.coupleCount),114,174,4);
          graphics.drawString(format("<0>個", GameState.spotCount),208,155,4);
          graphics.drawString(format("<0>種", GameState.clubCount),208,174,4);
          graphics.setColor(60,100,200);
          if(GameState.cursor==0)
            graphics.drawString("決定ｷｰで運営予算が見れます",120,198,2);
          else if(GameState.cursor==1)
            graphics.drawString("決定ｷｰでﾄｯﾌﾟ10を表示します",120,198,2);
        }
        else{
          graphics.setColor(60,100,200);
          graphics.drawString("合計学科",28,98);
          graphics.drawString("進路発見",28,117);
          graphics.drawString("教員",130,98);
          graphics.drawString("卒業生",130,117);
          graphics.setColor(30,30,30);
          graphics.drawString(textStyle(",+4"),format("Lv.<0>",GameState.departmentLevel),114,98,4);
          graphics.drawString(textStyle(",+4"),format("<0>個",GameState.careerCount),114,117,4);
          graphics.drawString(textStyle(",+2"),format("<0>人", GameState.headCounts[1]),208,98,4);
          graphics.drawString(textStyle(",+2"),format("<0>人", GameState.graduateCount),208,117,4);
          for(int i=0;i<5;i++){
            graphics.drawRegion(GameState.subjectImage,72+i*29,140,0+i*23,33,23,12);
            GameState.drawNumber(graphics,92+i*29,158, GameState.examScores[i][0],0,1,1);
            // The difference is drawn only when both the current and the previous score are
            // positive. Otherwise that column's second row stays empty.
            if(GameState.examScores[i][1]>0 && GameState.examScores[i][0]>0){
              val = GameState.examScores[i][0]-GameState.examScores[i][1];
              if(val>0)
                GameState.drawNumber(graphics,92+i*29,175,val,2,1,1);
              else if(val< 0)
                GameState.drawNumber(graphics,92+i*29,175,(val),2,1,1);
              else
                GameState.drawNumber(graphics,92+i*29,175,(val),2,1,1);
            }
          }
          graphics.setColor(60,100,200);
          graphics.drawString(textStyle("11,,+1"),"平均点",28,156);
          graphics.drawString(textStyle("11,,+1"),"前回比",28,173);
          graphics.setColor(30,30,30);
          graphics.drawString("就職進学率",122,198);
          // A rate of zero or less shows "--". Otherwise the value is truncated toward zero, so
          // 87.9 shows "87%".
          if(GameState.employmentRate<=0) {
            graphics.drawString("-- ",212,198,4);
          }
          else {
            graphics.drawString(((int) (GameState.employmentRate)) +"%",216,198,4);
          }
        }
      }
      else if(GameState.infoPage==1){
        TouchPanel.drawFrame(graphics,12,219,86,3,107,262144,TouchParams.of(new int[]{1,1,131072}));
        graphics.setColor(60,100,200);
        graphics.drawString("導入されたもの",120,70,2);
        GameState.drawCharacter(graphics,76,92,0,GameState.uniforms[0][0],6);
        GameState.drawCharacter(graphics,144,92,35,GameState.uniforms[1][0],6);
        graphics.resetColor();
        int count1 = 0;
        int count2 = 0;
        // Both rows are counted over the length of row 0, so uniformUnlocked[1] must be at least
        // that long.
        for(int i=0;i<GameState.uniformUnlocked[0].length;i++){
          if(GameState.uniformUnlocked[0][i]==1)count1++;
          if(GameState.uniformUnlocked[1][i]==1)count2++;
        }
        graphics.setColor(30,30,30);
        graphics.drawString(format("<0>種類", count1),118,110,2);
        graphics.drawString(format("<0>種類", count2),186,110,2);
        graphics.setColor(60,100,200);
        graphics.drawString("男子",103,95);
        graphics.setColor(255,100,100);
        graphics.drawString("女子",171,95);
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle("11,-6,+1"),"制服 ",34,96);
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle(",-12"), "移動ｱｲﾃﾑ",58,128);
        graphics.drawString("実技教材",154,128);
        // Only entries 1 to 5 are listed; index 0 never is. They form two columns at x 34 and 94,
        // with y = 144 + 16*((i-1)/2). Example: i = 3 lands at 34,160.
        for(int i=1;i<=5;i++){
          if(GameState.moveItemCounts[i]>0){
            graphics.setColor(30,30,30);
            graphics.drawString(textStyle(",-4"),GameState.moveItemNames[i],(i-1)%2*60+34,108+12 + ((i-1) / 2 + 3) * 16-24);
            graphics.drawString("○",(i-1)%2*60+70,108+12+((i-1)/2+3)*16-24);
          }
          else{
            graphics.setColor(30,30,30);
            graphics.drawString("？？？",(i-1)%2*60+34,108+12+((i-1)/2+3)*16-24);
          }
        }
        // Material rows are at y = 144 + 16*i in the right column.
        for(int i=0;i<3;i++){
          if(GameState.materialCounts[i]>0){
            graphics.setColor(30,30,30);
            graphics.drawString(GameState.materialNames[i],154,108+12+(i+3)*16-24);
            graphics.drawString(textStyle(",+10"),"○",190,108+12+(i+3)*16-24);
          }
          else{
            graphics.setColor(30,30,30);
            graphics.drawString("？？？",154,108+12+(i+3)*16-24);
          }
        }
        graphics.setColor(159,189,255);
        // Both widths centre on x 120, since 64+112/2 and 37+166/2 both give 120. The arrow at 191
        // moves 27 px right with the wider box.
        graphics.fillRect(isNarrowFont()?64:37,197,isNarrowFont()?112:166,14);
        TouchPanel.drawFrame(graphics,3,64,197,112,14,131072);
        graphics.drawRegion(GameState.uiImage,174+GameState.frameCount/6%2+(isNarrowFont()?0:27),200,66,0,16,10);
        graphics.setColor(30,30,30);
        graphics.drawString("決定で制服の変更",120,198,2);
      }
      else if(GameState.infoPage==2){
        drawSummary(graphics,0);
      }
      else if(GameState.infoPage==20){
        TouchPanel.drawFrame(graphics,12,219,86,3,106,1048576,TouchParams.of(new int[]{1,1,0}));
        graphics.setColor(60,100,200);
        graphics.drawString("試験の結果",38,70);
        graphics.drawString("前回比",202,70,4);
        for(int i=0;i<5;i++){
          graphics.setColor(60,100,200);
          graphics.drawString(localize(GameState.subjectNames[i]),38,i*18+111-12);
          graphics.setColor(30,30,30);
          if(GameState.examScores[i][0]==0)
            graphics.drawString("--点",104,i*18+111-12,4);
          else
            graphics.drawString(format("<0>点", GameState.examScores[i][0]),104,i*18+111-12,4);
          graphics.drawRegion(GameState.uiImage,110,i*18+111-9,131,107,51,8);
          // The 1-pixel end cap sits at 110+51, the end of the full track.
          graphics.drawRegion(GameState.uiImage,161,i*18+111-9,131,107,1,8);
          // Bar width is score*52/101, so 100 fills 51 px, matching the track at 211. Example: 50
          // gives 25 px.
          graphics.drawRegion(GameState.uiImage,110,i*18+111-9,131,115, GameState.examScores[i][0]*52/101,7);
          // A change is shown only when both the current and the previous score are positive. A
          // zero on either side shows "--点".
          if(GameState.examScores[i][1]>0 && GameState.examScores[i][0]>0){
            if(GameState.examScores[i][0]- GameState.examScores[i][1]> 0){
              graphics.setColor(30,30,255);
              graphics.drawString("+"+format("<0>点", GameState.examScores[i][0]- GameState.examScores[i][1]),202,i*18+111-12,4);
            }
            else if(GameState.examScores[i][0]- GameState.examScores[i][1]<0){
              graphics.setColor(255,30,30);
              graphics.drawString(format("<0>点", GameState.examScores[i][0]- GameState.examScores[i][1]),202,i*18+111-12,4);
            }
            else{
              graphics.setColor(30,30,30);
              graphics.drawString(format("<0>点", GameState.examScores[i][0]- GameState.examScores[i][1]),202,i*18+111-12,4);
            }
          }
          else{
            graphics.setColor(30,30,30);
            graphics.drawString("--点",202,i*18+111-12,4);
          }
        }
        graphics.setColor(159,189,255);
        graphics.fillRect(52,197,136,14);
        graphics.drawRegion(GameState.uiImage,183+GameState.frameCount/6%3,201,66,0,16,10);
        graphics.setColor(30,30,30);
        graphics.drawString("過去の試験結果を表示",120,198,2);
      }
    }
    //会話ウィンドウ
    if(GameState.mode==14) {
      // The dialog for dialogIndex is the four strings at dialogIndex*4 to dialogIndex*4+3.
      // Drawing a frame also advances the reveal, by 3 characters with the narrow font and by 5
      // otherwise, so reveal speed follows the draw rate.
      if(GameState.textProgress<(GameState.dialogLines[GameState.dialogIndex*4+0]+GameState.dialogLines[GameState.dialogIndex*4+1]+GameState.dialogLines[GameState.dialogIndex*4+2]+GameState.dialogLines[GameState.dialogIndex*4+3]).length()){
        GameState.textProgress+=isNarrowFont()?3:5;
      }
      // The step of 3 or 5 can pass the end. Clamping to the total length keeps the split at 258
      // from going past the last line.
      if(GameState.textProgress> (GameState.dialogLines[GameState.dialogIndex*4+0]+GameState.dialogLines[GameState.dialogIndex*4+1]+GameState.dialogLines[GameState.dialogIndex*4+2]+GameState.dialogLines[GameState.dialogIndex*4+3]).length()){
        GameState.textProgress=(GameState.dialogLines[GameState.dialogIndex*4+0]+GameState.dialogLines[GameState.dialogIndex*4+1]+GameState.dialogLines[GameState.dialogIndex*4+2]+GameState.dialogLines[GameState.dialogIndex*4+3]).length();
      }
      GameState.drawStat(graphics, 204, 132, 0, "会話ウィンドウ");
      GameState.drawPanel(graphics, 25,  81, 214,  158);

      // A face or costume of 0 or more draws the speaker. When both are negative and the face is
      // -2, a fixed image is drawn instead.
      if (GameState.speakerFace >= 0 || GameState.speakerCostume >= 0)
        GameState.drawCharacter(graphics, 182, 151,  GameState.speakerFace,  GameState.speakerCostume, 6);
      else if (GameState.speakerFace==-2)
        graphics.drawRegion(GameState.uiImage,180,161,78,191,31,21);

      graphics.drawRegion(GameState.uiImage,170,155,115,0,7,6);

      // Splits textProgress over the four lines in order, so each lens[i] stays between 0 and that
      // line's length and substring at 283 stays in bounds. Example: lines of length 10, 8, 0 and
      // 5 with progress 14 give lens {10, 4, 0, 0}.
      int[] lens=new int[4];
      if(GameState.textProgress<= GameState.dialogLines[GameState.dialogIndex*4+0].length())
      {
        lens[0]=GameState.textProgress;
      }
      else if(GameState.textProgress<= GameState.dialogLines[GameState.dialogIndex*4+0].length()+ GameState.dialogLines[GameState.dialogIndex*4+1].length())
      {
        lens[0]= GameState.dialogLines[GameState.dialogIndex*4+0].length();
        lens[1]=GameState.textProgress- GameState.dialogLines[GameState.dialogIndex*4+0].length();
      }
      else if(GameState.textProgress<= GameState.dialogLines[GameState.dialogIndex*4+0].length()+ GameState.dialogLines[GameState.dialogIndex*4+1].length()+ GameState.dialogLines[GameState.dialogIndex*4+2].length())
      {
        lens[0]= GameState.dialogLines[GameState.dialogIndex*4+0].length();
        lens[1]= GameState.dialogLines[GameState.dialogIndex*4+1].length();
        lens[2]=GameState.textProgress- GameState.dialogLines[GameState.dialogIndex*4+0].length()- GameState.dialogLines[GameState.dialogIndex*4+1].length();
      }
      else
      {
        lens[0]= GameState.dialogLines[GameState.dialogIndex*4+0].length();
        lens[1]= GameState.dialogLines[GameState.dialogIndex*4+1].length();
        lens[2]= GameState.dialogLines[GameState.dialogIndex*4+2].length();
        lens[3]=GameState.textProgress- GameState.dialogLines[GameState.dialogIndex*4+0].length()- GameState.dialogLines[GameState.dialogIndex*4+1].length()- GameState.dialogLines[GameState.dialogIndex*4+2].length();
      }
      graphics.setColor(30,70,170);
      for(int i=0;i<=3;i++) {
        graphics.drawString(textStyle(",-2"),GameState.dialogLines[GameState.dialogIndex*4+i].substring(0,lens[i]),36,102+i*16-12);
      }
      // The blinking prompt shows only once every character is revealed. Its height alternates
      // between 0 and 3 every 8 frames.
      if((GameState.dialogLines[GameState.dialogIndex*4+0]+GameState.dialogLines[GameState.dialogIndex*4+1]+GameState.dialogLines[GameState.dialogIndex*4+2]+GameState.dialogLines[GameState.dialogIndex*4+3]).length()<= GameState.textProgress)
      {
        graphics.drawRegion(GameState.uiImage,197,149,60,0,6,3*(GameState.frameCount/8%2));
      }
      graphics.setColor(60,100,200);
      graphics.drawString(textStyle("11,,+1"), GameState.speakerName,104,166,2);
      TouchPanel.finishFrames();
    }
    //メッセージウィンドウ
    if(GameState.mode==15){
      GameState.drawStat(graphics, 200, 110, 0, "メッセージ");
      GameState.drawPanel(graphics, 26,  90, 213,  148);
      graphics.setColor(30,30,30);
      if (GameState.messageId==1) {
        graphics.drawString("このデータは既に",120,105,2);
        graphics.drawString("登録されています",120,121,2);
      }
      if (GameState.messageId==2) {
        graphics.drawString("ランキングに登録を",120,105,2);
        graphics.drawString("先に行って下さい",120,121,2);
      }
      if (GameState.messageId==3) {
        graphics.drawString("通信を許可し電波状況",120,105,2);
        graphics.drawString("を確認して下さい",120,121,2);
      }
      if (GameState.messageId==4) {
        graphics.drawString("ロードできるデータ",120,105,2);
        graphics.drawString("がありません",120,121,2);
      }
      if (GameState.messageId==5) {
        graphics.drawString("校内新聞の最新号が",120,105,2);
        graphics.drawString("貼り出されました",120,121,2);
      }
      if (GameState.messageId==50) {
        graphics.drawString("ゲームセーブ中",120,113,2);
      }
      if (GameState.messageId==51) {
        graphics.drawString("ゲームセーブ完了",120,113,2);
      }
      if (GameState.messageId==52) {
        graphics.drawString("資金が足りません",120,113,2);
      }
      if (GameState.messageId==58) {
        graphics.drawString("0Pは登録できません",120,113,2);
      }
      if (GameState.messageId==59) {
        graphics.drawString("0円は登録できません",120,113,2);
      }
      if (GameState.messageId==100) {
        // Name and stock go in one argument, joined by a tab, for the <0> and <1> placeholders.
        // The stock is cast to int.
        graphics.drawString(format("<0>は<1>個あります",
          localize(GameState.itemNames[GameState.itemCursor])+"\t"+(int)GameState.itemStock[GameState.itemTypes[GameState.itemCursor]]),
          120,105,2);
        graphics.drawString("その他詳細は工事中",120,123,2);
      }
      if (GameState.messageId==150) {
        graphics.drawString("ゲームを終了します",120,114,2);
      }
      if (GameState.messageId==151) {
        graphics.drawString("ゲームを終了して",120,105,2);
        graphics.drawString("サンプルポータルへ接続します",120,123,2);
      }
      if (GameState.messageId==154) {
        graphics.drawString("行事の開催を見送ります",120,114,2);
      }
      if (GameState.messageId==155) {
        graphics.drawString("教育ﾎﾟｲﾝﾄが余ってますが",120,105,2);
        graphics.drawString("割り振りを終了します",120,123,2);
      }
      if (GameState.messageId==200) {
        // personCursor must index personList, and the id found there must index severancePay at
        // 358.
        graphics.drawString(format("本当に <0>を", GameState.getPersonName(GameState.personList[GameState.personCursor])),120,105,2);
        graphics.drawString("退学させますか",120,123,2);
      }
      if (GameState.messageId==201) {
        graphics.drawString(format("退職金を <0>支払い", formatMoney((long)GameState.severancePay[GameState.personList[GameState.personCursor]])),120,105,2);
        graphics.drawString(format("<0>を解雇します", GameState.getPersonName(GameState.personList[GameState.personCursor])),120,123,2);
      }
      if (GameState.messageId==202) {
        graphics.drawString(GameState.abroadNames[GameState.abroadIndex]+"に",120,105,2);
        graphics.drawString("留学させますか",120,123,2);
      }
      if (GameState.messageId==203) {
        graphics.drawString(GameState.getEventName(GameState.eventType, GameState.eventIndex),120,105,2);
        graphics.drawString("を行います",120,123,2);
      }
      // Message ids below 150 get a single OK button. From 150 up they get a yes/no pair, and
      // choice 0 or 1 puts the highlight at x 59 or 131.
      if (GameState.messageId<150) {
        graphics.setColor(175,175,255);
        graphics.fillRect(101,155,38,14);
        graphics.setColor(0,0,0);
        graphics.drawString("了解",120,156,2);
        TouchPanel.finishFrames();
      }
      else {
        graphics.setColor(175,175,255);
        graphics.fillRect(59+GameState.choice*72,154,50,16);
        TouchPanel.drawFrame(graphics, 3,  65+0, 155,  38, 14,  851968);
        TouchPanel.drawFrame(graphics, 3, 137+0, 155,  38, 14,  851969);
        graphics.setColor(0,0,0);
        if (isNarrowFont())
          graphics.drawString(" はい 　　　いいえ",120,156,2);
        else {
          graphics.drawString("はい",84,156,2);
          graphics.drawString("いいえ",156,156,2);
        }
      }
    }
    int oldx=0;
    int oldy=0;
    // screenTileScale is the ratio of the usable tile width to the 240-pixel layout, computed in
    // float because of 2f. Example: tile width 480 with padding 0 gives 2.0.
    final int screenPadding = screenInfo.getPadding();
    final int screenTileWidth = Session.limit(screenInfo.getWidth(), 240 + 2 * screenPadding);
    final float screenTileScale = (screenTileWidth - 2f * screenPadding) / 240;
    if(GameState.mode==16){
      int x = 0;
      int y = 0;
      int byt=0;
      // The translation is saved and reset to 0,0 so the map is drawn in screen coordinates. 509
      // restores it.
      oldx=graphics.getTranslateX();
      oldy=graphics.getTranslateY();
      graphics.setTranslate(0,0);
      // With option 17 the touch area is far larger than the screen and uses level 40. Otherwise
      // it covers the view plus 23 rows.
      if(screenInfo.hasOption(17)){
        TouchPanel.drawFrame(graphics,17,-1000,-1000,2000,2000,0,TouchParams.createDefault().setLevel(40));
      }
      else
        TouchPanel.drawFrame(graphics,17,0,0,GameState.viewWidth,GameState.viewHeight+22+1,0,TouchParams.createDefault());
      GameState.mapGraphics=GameState.mapImage.getGraphics();
      // Centres the isometric diamond, where each tile step moves 4 px across. Example: width 40,
      // height 40 and tile width 240 give 120 + 160 - 160 - 2 = 118.
      x=screenTileWidth/2+GameState.mapHeight*4-(GameState.mapWidth*4+GameState.mapHeight*4)/2-2;
      y=screenInfo.getHeight()/2-60;
      // ミニマップは一度だけ描き込む
      if(GameState.mapState==0){
        GameState.mapGraphics.setColor(0,60,129);
        GameState.mapGraphics.fillRect(0,22,screenTileWidth,screenInfo.getHeight()-40-22);
        GameState.mapGraphics.setColor(32,150,214);
        GameState.mapGraphics.fillRect(8,30,screenTileWidth-16,screenInfo.getHeight()-30-48);
        GameState.mapGraphics.setClip(10,32,screenTileWidth-20,screenInfo.getHeight()-50);

        // Fills a vertical gradient of 2-pixel bands. The divisor equals the loop bound, so inside
        // the loop it is never zero. At heights of 83 or less the loop does not run.
        for (int i = 0; i < (screenInfo.getHeight() - 82) / 2; i++) {
          int[] rgb1 = {48, 162, 224};
          int[] rgb2 = {197, 231, 250};
          GameState.mapGraphics.setColor((int) (rgb1[0] + ((rgb1[1] - rgb1[0]) * i / ((screenInfo.getHeight() - 82) / 2))), (int) (rgb1[1] + ((rgb2[1] - rgb1[1]) * i / ((screenInfo.getHeight() - 82) / 2))), (int) (rgb1[2] + ((rgb2[2] - rgb1[2]) * i / ((screenInfo.getHeight() - 82) / 2))));
          GameState.mapGraphics.fillRect(10, 32 + i * 2, screenTileWidth - 20, 2);
        }

        GameState.mapGraphics.resetColor();
        for(int i=0;i<GameState.mapHeight;i++){
          for(int i2=0;i2<GameState.mapWidth;i2++){
            // Tiles in the outer two rows and columns are never drawn.
            if(i2<2 || i<2 || i2>=GameState.mapWidth-2 || i>=GameState.mapHeight-2)continue;
            // The height offset is in 2-pixel steps per 20 height units. Example: a tile height of
            // 45 gives 45/20*2 = 4 px up.
            byt= GameState.tileHeights[i2][i]/20*2;
            if(GameState.tileKinds[i2][i]==0){
              // Isometric projection: screen x is x-4+(i2-i)*4 and screen y is y+(i+i2)*2, raised
              // by byt.
              GameState.mapGraphics.drawRegion(GameState.iconImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,159,0,11,12);}
            else if(GameState.tileKinds[i2][i]==1){
              GameState.mapGraphics.drawRegion(GameState.iconImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,192,0,11,12);
              GameState.mapGraphics.setColor(191,191,191);
            }
            else if(GameState.tileKinds[i2][i]==2){
              GameState.mapGraphics.drawRegion(GameState.iconImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,181,0,11,12);
              GameState.mapGraphics.setColor(108,175,255);
            }
            else if(GameState.tileKinds[i2][i]==3){
              // For tile kind 3 the colour comes from the building category, found through
              // tileBuildings and buildingTypes. The legend at 470 relies on categories 5, 1 and 6
              // and on the catch-all colour.
              if(GameState.buildingCategories[GameState.buildingTypes[GameState.tileBuildings[i2][i]]]==5){
                GameState.mapGraphics.drawRegion(GameState.iconImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,170,0,11,12);
                GameState.mapGraphics.setColor(36,219,0);
              }
              else if(GameState.buildingCategories[GameState.buildingTypes[GameState.tileBuildings[i2][i]]]==1){
                GameState.mapGraphics.drawRegion(GameState.iconImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,203,0,11,12);
                GameState.mapGraphics.setColor(255,255,0);
              }
              else if(GameState.buildingCategories[GameState.buildingTypes[GameState.tileBuildings[i2][i]]]==6){
                GameState.mapGraphics.drawRegion(GameState.iconImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,214,0,11,12);
                GameState.mapGraphics.setColor(255,0,255);
              }
              else{
                GameState.mapGraphics.drawRegion(GameState.iconImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt, 225,0,11,12);
                GameState.mapGraphics.setColor(240,98,20);
              }
            }
          }
        }
        GameState.mapState=1;
      }
      graphics.drawRegion(GameState.mapImage, 0, 22, 0,22,screenTileWidth, screenInfo.getHeight()-22);

      graphics.setColor(252, 240, 180);
      graphics.fillRect(0,screenInfo.getHeight()-40,  screenTileWidth,40);
      graphics.setColor(207,158,78);
      graphics.fillRect(1, screenInfo.getHeight()-40+1,  screenTileWidth-2,37);
      graphics.setColor(112,80,52);
      graphics.fillRect(0,screenInfo.getHeight()-40-1,  screenTileWidth,1);
      // The legend squares repeat the minimap colours from 434 to 455 and have to stay in step
      // with them. They pair by position with the labels at 493 to 498: columns at 47, 99 and 151
      // scaled, with each label 13 px to the right.
      for(int i=0;i<6;i++){
        graphics.setColor(0,0,0);
        // Legend rows sit at height-33 and height-17. Example: on a 240-pixel screen they are at
        // 207 and 223.
        graphics.fillRect(screenPadding+(i%3*52+47)*screenTileScale+(isNarrowFont()?0:-10),screenInfo.getHeight()-240+180+27+i/3*16,9,9);
        if(i==0)
          graphics.setColor(191,191,191);
        if(i==1)
          graphics.setColor(255,255,0);
        if(i==2)
          graphics.setColor(255,0,255);
        if(i==3)
          graphics.setColor(36,219,0);
        if(i==4)
          graphics.setColor(108,175,255);
        if(i==5)
          graphics.setColor(240,98,20);
        graphics.fillRect(screenPadding+(i%3*52+47+1)*screenTileScale+(isNarrowFont()?0:-10),screenInfo.getHeight()-240+180+27+i/3*16+1,7,7);
      }
      graphics.setColor(157,128,95);
      // The first draw is the shadow 1 px lower, and the light text is drawn over it.
      graphics.drawString(localize(GameState.courseNames[GameState.courseIndex])+" "+GameState.schoolName, screenTileWidth/2, y-24+1 , 2);
      graphics.setColor(240,240,240);
      graphics.drawString(localize(GameState.courseNames[GameState.courseIndex])+" "+GameState.schoolName, screenTileWidth/2, y-24 , 2);

      graphics.setColor(250,250,250);
      graphics.drawString(textStyle("11,,+1"), "通路",(isNarrowFont()?0:-10)+(screenPadding+60*screenTileScale), screenInfo.getHeight()-7-16-12);
      graphics.drawString(textStyle("11,,+1"), "森林", (isNarrowFont()?0:-10)+(screenPadding+60*screenTileScale), screenInfo.getHeight()-7+0-12);
      graphics.drawString(textStyle("11,,+1"), "施設", (isNarrowFont()?0:-10)+(screenPadding+112*screenTileScale), screenInfo.getHeight()-7-16-12);
      graphics.drawString(textStyle("11,,+1"), "池",  (isNarrowFont()?0:-10)+(screenPadding+112*screenTileScale), screenInfo.getHeight()-7+0-12);
      graphics.drawString(textStyle("11,,+1"), "教室", (isNarrowFont()?0:-10)+(screenPadding+164*screenTileScale), screenInfo.getHeight()-7-16-12);
      graphics.drawString(textStyle("11,,+1"), "校門", (isNarrowFont()?0:-10)+(screenPadding+164*screenTileScale), screenInfo.getHeight()-7+0-12);

      graphics.setColor(113,124,255);
      // The viewport rectangle changes colour while changed is set.
      if (changed) {
        graphics.setColor(255,124,113);
      }
      // View and cursor coordinates are shown at 1/7 scale. zoom is a percentage and must not be
      // zero. Example: width 240 at zoom 100 gives a rectangle 240*100/100/7 = 34 px wide.
      graphics.drawRect(x+ GameState.viewX/7,y+ GameState.viewY/7,((screenInfo.getWidth()*100)/GameState.zoom)/7,((screenInfo.getHeight()*100)/ GameState.zoom)/7);
      graphics.drawRect(x+ GameState.cursorX /7,y+ GameState.cursorY /7-2,0,4);
      graphics.drawRect(x+ GameState.cursorX /7-2,y+ GameState.cursorY /7,4,0);
      GameState.drawCharacter(graphics, (int) (screenPadding+9*screenTileScale),screenInfo.getHeight()-37,0,GameState.uniforms[0][0],GameState.walkFrames[GameState.frameCount/6%4]+3);
      GameState.drawCharacter(graphics,(int)(screenPadding+216*screenTileScale),screenInfo.getHeight()-37,35,GameState.uniforms[1][0],GameState.walkFrames[GameState.frameCount/6%4]+6);
      graphics.setTranslate(oldx,oldy);
    }
    if (GameState.mode==17) {
      drawSubmenu(graphics,new String[]{"課題挑戦", "特別授業", "学校情報"},pageIndex2,optionIndex,GameState.cursor);
    }
    if(GameState.mode==18){
      GameState.drawStat(graphics, 200, 132, 0, "ゲームデータ");
      GameState.drawCharacter(graphics, 40, 75, 0,GameState.uniforms[0][0], 3);
      GameState.drawCharacter(graphics, 184, 75, 35,GameState.uniforms[1][0], 6);
      GameState.drawPanel(graphics, 28,  94, 211,  177);
      graphics.setColor(255,207,207);
      graphics.fillRect(36,102+GameState.cursor*36,167,32);
      graphics.drawRegion(GameState.uiImage,200+GameState.frameCount/6%2,102+10+GameState.cursor*36,66,0,16,10);
      graphics.drawRegion(GameState.menuImage,36,102,32,0,32,32);
      graphics.drawRegion(GameState.menuImage,36,138,32,32,32,32);
      if(GameState.cursor==0)
        graphics.drawRegion(GameState.menuImage,36,102,0,0,32,32);
      else
        graphics.drawRegion(GameState.menuImage,36,138,0,32,32,32);
      if(GameState.cursor <= 0){
        graphics.setColor(60,100,200);
        graphics.drawString("決定キーで保存",120,80,2);
      }
      else
      {
        graphics.setColor(60,100,200);
        graphics.drawString("決定キーで撮影",120,80,2);
      }
      graphics.setColor(30,30,30);
      graphics.drawString("ゲームを保存する",80,111);
      graphics.drawString("画面を撮影する",80,148);
    }
    if(GameState.mode==19){
      if(GameState.facilityStates[GameState.facilityIndex[80]]==3){
        drawSubmenu(graphics,new String[]{"生徒会室", "ｱｲﾃﾑ制作", "部活動"},pageIndex2,optionIndex,GameState.cursor);
      }
      else
      {
        drawSubmenu(graphics,new String[]{"生徒会室", "ｱｲﾃﾑ制作"},pageIndex2,optionIndex,GameState.cursor);
      }
    }
    if(GameState.mode==33){
      // debugStep records the last checkpoint this mode reached in a frame.
      debugStep=30000;
      GameState.availableTypeCount=0;
      debugStep=30002;
      // availableTypes is rebuilt every frame from the types at level 2 or higher. It must hold
      // studentTypeTotal entries, and typeCursor at 639 must stay below availableTypeCount.
      for(int i=0;i<GameState.studentTypeTotal;i++){
        debugStep=30004;
        if(GameState.studentTypeLevels[i]>= 2){
          debugStep=30006;
          GameState.availableTypes[(GameState.availableTypeCount)++]=(byte)i;
        }
        debugStep=30008;
      }
      debugStep=30009;
      GameState.drawStat(graphics, 220, 170, 0, "新しい学校を建設");
      debugStep=30010;
      if(GameState.setupStep==0){
        GameState.drawPanel(graphics, 17, 74, 219,  183);
        TouchPanel.drawFrame(graphics,12,219,75,3,106,1048576,TouchParams.of(new int[]{1,1,0}));
        debugStep=30020;
        graphics.setColor(159,189,255);
        if(GameState.cursor==0){
          graphics.setColor(60,100,200);
          graphics.drawString("決定キーで名前変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,83,64,14);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,85,66,0,16,10);
        }
        TouchPanel.drawFrame(graphics,3,138,83,64,14,131072);
        debugStep=30030;
        if(GameState.cursor==1){
          graphics.setColor(60,100,200);
          graphics.drawString("← → キーで顔を変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,103,64,14);
          graphics.drawRegion(GameState.uiImage,132-GameState.frameCount/4%3,105,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,204+GameState.frameCount/4%3,105,16,0,4,8);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,105,66,0,16,10);
        }
        TouchPanel.drawFrame(graphics,3,138,103,64,14,131073);
        // The arrow touch areas follow the same animated offset as the arrows drawn above, so hits
        // line up with the picture.
        TouchPanel.drawFrame(graphics,24,132-GameState.frameCount/4%3,105,0,8,131073,TouchParams.create().setKey(65552).setMargins(35,25,15,15));
        TouchPanel.drawFrame(graphics,23,204+GameState.frameCount/4%3,105,0,8,131073,TouchParams.create().setKey(65554).setMargins(25,35,15,15));
        debugStep=30040;
        if(GameState.cursor==2){
          graphics.setColor(60,100,200);
          graphics.drawString("← → キーで性別変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,123,64,14);
          graphics.drawRegion(GameState.uiImage,132-GameState.frameCount/4%3,125,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,204+GameState.frameCount/4%3,125,16,0,4,8);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,125,66,0,16,10);
        }
        TouchPanel.drawFrame(graphics,3,138,123,64,14,131074);
        TouchPanel.drawFrame(graphics,24,132-GameState.frameCount/4%3,125,0,8,131074,TouchParams.create().setKey(65552).setMargins(35,25,15,15));
        TouchPanel.drawFrame(graphics,23,204+GameState.frameCount/4%3,125,0,8,131074,TouchParams.create().setKey(65554).setMargins(25,35,15,15));

        if(GameState.cursor==3){
          graphics.setColor(60,100,200);
          graphics.drawString("← → キーでタイプ変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,143,64,14);
          graphics.drawRegion(GameState.uiImage,132-GameState.frameCount/4%3,145,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,204+GameState.frameCount/4%3,145,16,0,4,8);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,145,66,0,16,10);
        }
        TouchPanel.drawFrame(graphics,3,138,143,64,14,131075);
        TouchPanel.drawFrame(graphics,24,132-GameState.frameCount/4%3,145,0,8,131075,TouchParams.create().setKey(65552).setMargins(35,25,15,15));
        TouchPanel.drawFrame(graphics,23,204+GameState.frameCount/4%3,145,0,8,131075,TouchParams.create().setKey(65554).setMargins(25,35,15,15));

        if(GameState.cursor==4){
          graphics.setColor(60,100,200);
          graphics.drawString("決定キーでゲーム開始",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(82,186,76,14);
          graphics.drawRegion(GameState.uiImage,156+GameState.frameCount/6%2,188,66,0,16,10);
        }
        TouchPanel.drawFrame(graphics,3,82,186,76,14,131076);
        debugStep=30080;
        graphics.setColor(60,100,200);
        graphics.drawString("第一期生を一人だけ設定",118,59,2);
        graphics.setColor(60,100,200);
        graphics.drawString("名前", 112-(isNarrowFont()?0:12),84,2);
        graphics.drawString("顔", 112-(isNarrowFont()?0:12),104,2);
        graphics.drawString("性別", 112-(isNarrowFont()?0:12),124,2);
        graphics.drawString("ﾀｲﾌﾟ", 112-(isNarrowFont()?0:12),144,2);
        graphics.setColor(30,30,30);
        graphics.drawString(GameState.defaultNames[GameState.genders[0]],170,84,2);
        graphics.drawString(format("その <0>", GameState.faceIndex+1),170,104,2);
        if(GameState.genders[0]==0)graphics.drawString("男の子",170,124,2);
        else graphics.drawString("女の子",170,124,2);
        graphics.drawString(GameState.studentTypeNames[GameState.availableTypes[GameState.typeCursor]],170,144,2);
        GameState.drawCharacter(graphics, 46,114, GameState.studentFaces[0],GameState.studentCostumes[0],GameState.walkFrames[GameState.frameCount/6%4]+6);
        GameState.drawIcon(graphics, 54, 94,  13);
        debugStep=30120;
        graphics.setColor(30,30,30);
        graphics.drawString("ゲーム開始",120,187,2);
      }
      else if(GameState.setupStep==1){
        graphics.drawRegion(GameState.titleImages[1],28,56,108,0,108,45);
        graphics.drawRegion(GameState.arrowImage,138,71,155,32,14,28);
        graphics.drawRegion(GameState.arrowImage,118,71,155,92,14,28);
        GameState.drawCharacter(graphics, 28,  70,65,47,3);
        GameState.drawPanel(graphics,17,90,219,183);
        // Here only scrollBase is re-synced, and only when the cursor moved off it.
        if(GameState.cursor != scrollLimit-scrollBase)scrollBase= GameState.scrollTop;
        TouchPanel.drawFrame(graphics,12,219,91,3,90,262144,TouchParams.of(new int[]{1,6,131072}));
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle(",+11"),"ｸﾘｱﾎﾟｲﾝﾄ",212,74,4);
        if(GameState.scrollTop+ GameState.cursor<GameState.listCount){
          graphics.setColor(60,100,200);
          graphics.drawString(GameState.courseDescriptions[GameState.listItems[GameState.scrollTop+ GameState.cursor]],120,187,2);
        }
        graphics.setColor(159,189,255);
        graphics.fillRect(24, GameState.cursor*16+110-13,189,14);
        graphics.drawRegion(GameState.uiImage,211+GameState.frameCount/6%2,GameState.cursor*16+110-13+2,66,0,16,10);
        // Only the first list row is drawn, matching the notice at 679.
        for(int i=0;i<1;i++){
          if(GameState.scrollTop+i<GameState.listCount){
            graphics.setColor(30,30,30);
            graphics.drawString(textStyle("11,,+1"), (i+1)+"."+localize(GameState.courseNames[GameState.listItems[GameState.scrollTop+i]]),28,98+i*20);
            if(GameState.courseScores[GameState.listItems[GameState.scrollTop+i]]==0){
              graphics.setColor(255,30,30);
              graphics.drawString(textStyle("11,+3,+1"),"未ｸﾘｱ",206,98+i*20,4);
            }
            else{
              graphics.setColor(30,30,30);
              graphics.drawString(GameState.formatNumber((long)GameState.courseScores[GameState.listItems[GameState.scrollTop+i]])+"P ",212,98+i*20,4);
            }
            // + binds tighter than |, so scrollBase+i is added first and 131072 is then ORed into
            // the sum.
            TouchPanel.drawFrame(graphics,11,24,96+i*20,189,14,scrollBase+i|131072,TouchParams.create(16).setMargins(20,20,1,1));
          }
        }
        graphics.setColor(60,100,200);
        graphics.drawString("このLite版では一番上の",120,130,2);
        // Reads listItems[scrollTop] without the listCount check, so at least one entry must
        // exist.
        graphics.drawString(format("｢<0>｣をお楽しみ頂けます",localize(GameState.courseNames[GameState.listItems[GameState.scrollTop+0]])),120,146,2);
      }
      else if(GameState.setupStep==4){
        debugStep=30300;
        GameState.drawPanel(graphics, 17, 74, 219,  183);
        TouchPanel.drawFrame(graphics,12,219,75,3,106,1048576,TouchParams.of(new int[]{1,1,0}));
        graphics.drawRegion(GameState.uiImage,28-(isNarrowFont()?0:6),83-(isNarrowFont()?0:2),38,68,19,16);
        graphics.setColor(60,100,200);

        graphics.drawString(textStyle("10,,-2"),"学校名",54-(isNarrowFont()?0:11),85);
        TouchPanel.drawFrame(graphics,3,104,84,100,14,131072);
        graphics.setColor(60,100,200);
        graphics.drawString("学校名と制服を決めましょう",120,59,2);
        // In this step scrollLimit just tracks the cursor.
        if(GameState.cursor != scrollLimit)scrollLimit= GameState.cursor;
        if(GameState.cursor==0){
          graphics.drawString("↑↓ｷｰで移動 決定で学校名変更",120,162,2);
        }
        else if(GameState.cursor>0 && GameState.cursor<=2){
          graphics.drawString("← → キーで制服を変更",120,162,2);
        }
        else{
          graphics.drawString("決定キーで次の画面へ",120,162,2);
        }
        graphics.setColor(60,100,200);
        graphics.drawString("男子の制服",84,111);
        graphics.drawString("女子の制服",84,137);
        GameState.drawCharacter(graphics, 32,115,0, GameState.uniforms[0][0],GameState.walkFrames[GameState.frameCount/6%4]+6);
        GameState.drawCharacter(graphics, 54,115,35, GameState.uniforms[1][0],GameState.walkFrames[GameState.frameCount/6%4]+6);
        graphics.setColor(159,189,255);
        if(GameState.cursor==0){
          graphics.fillRect((isNarrowFont()?0:6)+104,84,100,14);
          graphics.drawRegion(GameState.uiImage,202+GameState.frameCount/6%2+(isNarrowFont()?0:6),86,66,0,16,10);
        }
        else if(GameState.cursor==1){
          graphics.fillRect(157,109,46,14);
          graphics.drawRegion(GameState.uiImage,150-GameState.frameCount/4%3,112,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,206+GameState.frameCount/4%3,112,16,0,4,8);
        }
        else if(GameState.cursor==2){
          graphics.fillRect(157,135,46,14);
          graphics.drawRegion(GameState.uiImage,150-GameState.frameCount/4%3,138,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,206+GameState.frameCount/4%3,138,16,0,4,8);
        }
        else if(GameState.cursor==3){
          graphics.fillRect(76,186,88,14);
          graphics.drawRegion(GameState.uiImage,156+GameState.frameCount/6%2,188,66,0,16,10);
        }
        TouchPanel.drawFrame(graphics,3,157,109,46,14,131073);
        TouchPanel.drawFrame(graphics,3,157,135,46,14,131074);
        TouchPanel.drawFrame(graphics,24,150-GameState.frameCount/4%3,112,0,8,131073,TouchParams.create(4).setKey(65552).setMargins(35,25,15,15));
        TouchPanel.drawFrame(graphics,23,206+GameState.frameCount/4%3,112,0,8,131073,TouchParams.create(4).setKey(65554).setMargins(25,35,15,15));
        TouchPanel.drawFrame(graphics,24,150-GameState.frameCount/4%3,138,0,8,131074,TouchParams.create(4).setKey(65552).setMargins(35,25,15,15));
        TouchPanel.drawFrame(graphics,23,206+GameState.frameCount/4%3,138,0,8,131074,TouchParams.create(4).setKey(65554).setMargins(25,35,15,15));
        debugStep=30400;
        graphics.setColor(30,30,30);
        graphics.drawString(GameState.schoolName+"",154,85,2);
        graphics.setColor(30,30,30);
        graphics.drawString(format("その <0>",GameState.uniformChoice[0]+1),180,110,2);
        graphics.drawString(format("その <0>",GameState.uniformChoice[1]+1),180,136,2);
        graphics.setColor(30,30,30);
        graphics.drawString("次へ進む >>",120,187,2);
        TouchPanel.drawFrame(graphics,3,76,186,88,14,131075);
      }
    }
    if(GameState.mode==21){
      GameState.drawStat(graphics, 220, 170, 11, "卒業進路");
      GameState.drawPanel(graphics, 17, 85, 219,  195);
      // The list is rebuilt every frame. It keeps careers that are found, at level 2 or higher,
      // and at rank 1 or lower. listItems must hold careerTotal entries.
      GameState.listCount=0;
      for(int i=0;i<GameState.careerTotal;i++){
        if(GameState.careerFound[i]!=0 && GameState.careerLevels[i]>= 2 && GameState.careerRanks[i]<=1)
          GameState.listItems[GameState.listCount++]=i;
      }

      if(GameState.cursor != scrollLimit-scrollBase || GameState.scrollTop!= scrollBase){
        scrollBase= GameState.scrollTop;
        scrollLimit= GameState.cursor+scrollBase;
      }
      GameState.drawPanel(graphics, 17, 85, 219,  195);
      int size=GameState.listCount;
      TouchPanel.drawFrame(graphics,12,219,86,3,107,262144,TouchParams.of(new int[]{size,6}));
      graphics.setColor(60,100,200);
      graphics.drawString(textStyle("11,,+1"),"進路",28,70);
      graphics.drawString(textStyle("11,,+1"),"年収",138,70,4);
      graphics.drawString(textStyle("11,,+1"),"志望",176,70,4);
      graphics.drawString(textStyle("11,,+1"),"実績",212,70,4);
      // Counts the wishes of active students whose status is 0. Every studentWishes value must be
      // below careerTotal.
      int[] v=new int[GameState.careerTotal];
      for(int i=0;i<GameState.studentTotal;i++){
        if(GameState.studentActive[i]>0 && GameState.studentStatus[i]==0)
          v[GameState.studentWishes[i]]++;

      }
      for(int i=0;i<6;i++){
        // Rows sit at y = 94 + 16*row, with at most 6 visible from scrollTop.
        byte scroll=(byte)i;
        graphics.setColor(30,30,30);
        if(GameState.listCount==0)
          graphics.drawString("まだ卒業生はいません",120,94,2);
        if(GameState.scrollTop+i<GameState.listCount){
          graphics.setColor(60,100,200);
          graphics.drawString(formatWithUnit("万",GameState.careerSalaries[GameState.listItems[GameState.scrollTop+i]]),138,106+scroll*16-12,4);
          graphics.setColor(30,30,30);
          graphics.drawString(GameState.careerNames[GameState.listItems[GameState.scrollTop+i]],28,106+scroll*16-12);
          graphics.drawString(format("<0>人",v[GameState.listItems[GameState.scrollTop+i]]),176,106+scroll*16-12,4);
          graphics.drawString(format("<0>人",GameState.careerResults[GameState.listItems[GameState.scrollTop+i]]),212,106+scroll*16-12,4);
        }
      }
      graphics.setColor(60,100,200);
      graphics.drawString("発見",26,198);
      graphics.drawString("卒業生累計",112,198);
      graphics.setColor(30,30,30);
      graphics.drawString(format("<0>種類",GameState.listCount),98,198,4);
      graphics.drawString(format("<0>人",GameState.graduateCount),214,198,4);
    }
  }
}
