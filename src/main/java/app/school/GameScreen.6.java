package app.school;

import draw.SpriteDrawer;
import engine.GameCore;
import kairo.android.data.Params;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.TextStyle;
import kairo.android.util.Lang;

public final class GameScreen extends BaseScreen {

	// < 戻る > 次へ で移動するカーソルの基準位置
	private static final int VITAL_NOTE_YEAR_BASEX = 206;

	//***************************************************************************
	// オプション メニュー
	//***************************************************************************

	protected static final String[] optionNames = {
	/* 0*/		"画面"
	/* 1*/		,"ｽﾋﾟｰﾄﾞ"
	/* 2*/		,"BGM"
	/* 3*/		,"効果音"
	/* 4*/		,"通貨単位"
	/* 5*/		,"画面回転"
			};
	/**
	 * Indexed in step with optionNames. The BGM and sound-effect entries have no labels.
	 */
	protected static final String[][] optionLabels = {
		/* 0*/{"描画優先", "速度優先"},
		/* 1*/{"高速" ,"普通"},
		/* 2*/{},
		/* 3*/{},
		/* 4*/{"円","ドル"},
		/* 5*/{"自動" ,"固定"},
			};

	/** 試験の受験生成績表描画オフセット */
	private int scrollBase;
	private GameCore core;
	public int mode = 0;
	public boolean active;
	private int scrollLimit;

	/**
	 * Starting scrollLimit at 1 means the first results page resyncs unless listSize is 1 and
	 * scrollTop is 0.
	 */
	private static GameScreen createWithFlag(String token, String variant) {
		GameScreen g = GameScreen.create(token, variant);
		g.scrollLimit = 1;
		return g;
	}

	/**
	 * 各フェーズでのアニメーション再生時の描画処理
	 * @param canvas 描画先
	 */
	private void drawPage(Graphics canvas) {

		Font uiFont = canvas.getFont();

		int i = 0, j = 0, maxWidth = 0;
		int[] ranks = null;
		int[][] scores = null;
		int[] sums = null;

		//*********************************************************************************
		// 試験結果 ...22
		//*********************************************************************************
		if( GameState.scene == 22 ){

			// タイトル
			GameState.drawTitle( canvas, 220, 170, 11, Lang.translate("試験結果")+" "+(GameState.page+1)+"/7" );

			// < > 移動アニメーション
			SpriteDrawer.drawSprite( canvas, (30-(GameState.frame/4)%3), 53, core.resources.imageIds[0], 3, 16 );
			// The arrows drift outward 0, 1, 2 pixels, advancing every 4 frames. Frames 0 to 3
			// give 0, 4 to 7 give 1, and 8 to 11 give 2.
			SpriteDrawer.drawSprite( canvas, ((GameState.frame/4)%3)+VITAL_NOTE_YEAR_BASEX, 53, core.resources.imageIds[0], 1, 18 );

			// ノートの土台
			GameState.drawBoard( canvas, 17, 85, 219, 195 );
			// These arrays are rebuilt each frame and start at zero, which is why the += tallies
			// below begin from nothing.
			ranks = new int[ GameState.studentCount ];
			scores = new int[ GameState.studentCount ][6];
			sums = new int[ 6 ];
			// 能力値の集計
			GameState.rankCount = 0;
			// Only students with a positive state and no away flag are tallied. rankOrder is
			// refilled in index order every frame, so the sort below always starts from that
			// order.
			for(i=0;i<GameState.studentCount;i++){
				if( GameState.studentState[i] > 0 && GameState.studentAway[i] == 0 ){
					for(j=0;j<5;j++){
						// 総合点
						scores[i][0] += GameState.profileScores[GameState.studentProfile[i]][j];
						// Column 0 holds the five-subject total and columns 1 to 5 hold each
						// subject. sums uses the same layout across all tallied students.
						scores[i][j+1] += GameState.profileScores[GameState.studentProfile[i]][j];
						// 全体の合計点
						sums[0] += GameState.profileScores[GameState.studentProfile[i]][j];
						sums[j+1] += GameState.profileScores[GameState.studentProfile[i]][j];
					}
					// 表示生徒数をカウント
					GameState.rankOrder[GameState.rankCount++] = i;
				}
			}

			// 教科別の結果と前回比
			if( GameState.page == 0 ){
				SpriteDrawer.drawPanel( canvas, 12, 219, 86, 3, 106, 1<<20, Params.of( new int[]{ 1, 1, 0 } ) );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( "← →で詳細が見られます", 120.0F, 198.0F, 2 );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( "試験の結果", 38.0F, 70.0F );canvas.drawString( "前回比", 202.0F, 70.0F, 4 );
				for(i=0;i<5;i++){
					canvas.setColor( 60, 100, 200 );
					canvas.drawString( TextStyle.parse("11,-12,+1"), Lang.translate(GameState.subjectNames[i]), 38.0F, i*18+111-12 );
					canvas.setColor( 30, 30, 30 );
					if( GameState.subjectResults[i][0] == 0 )
						canvas.drawString( TextStyle.parse("11,,+1"), "--点", 104.0F, i*18+111-12, 4 );
					else
						canvas.drawString( TextStyle.parse("11,,+1"), format("<0>点", GameState.subjectResults[i][0]), 104.0F, i*18+111-12, 4 );
					canvas.drawImage( GameState.uiImage, 110.0F, i*18+111-9, 131, 107, 51, 8 );
					canvas.drawImage( GameState.uiImage, 161.0F, i*18+111-9, 131, 107, 1, 8 );
					// Scales a 0 to 100 score onto the 51-pixel bar drawn above. 100 gives
					// 5200/101 = 51, and 50 gives 25.
					canvas.drawImage( GameState.uiImage, 110.0F, i*18+111-9, 131, 115, (GameState.subjectResults[i][0]*52)/101, 7 );
					// A zero current or previous result counts as no score, so the change column
					// shows "--点" instead of a difference.
					if( GameState.subjectResults[i][1] > 0 && GameState.subjectResults[i][0] > 0 ){
						if( GameState.subjectResults[i][0]-GameState.subjectResults[i][1] > 0 ){
							canvas.setColor( 30, 30, 255 );
							canvas.drawString( TextStyle.parse("11,,+1"), "+"+format("<0>点", GameState.subjectResults[i][0]-GameState.subjectResults[i][1]), 202.0F, i*18+111-12, 4 );
						}
						else
						if( GameState.subjectResults[i][0]-GameState.subjectResults[i][1] < 0 ){
							canvas.setColor( 255, 30, 30 );
							canvas.drawString( TextStyle.parse("11,,+1"), format("<0>点", GameState.subjectResults[i][0]-GameState.subjectResults[i][1]), 202.0F, i*18+111-12, 4 );
						}
						else{
							canvas.setColor( 30, 30, 30 );
							canvas.drawString( TextStyle.parse("11,,+1"), format("<0>点", GameState.subjectResults[i][0]-GameState.subjectResults[i][1]), 202.0F, i*18+111-12, 4 );
						}
					}
					else{
						canvas.setColor( 30, 30, 30 );
						canvas.drawString( TextStyle.parse("11,,+1"), "--点", 202.0F, i*18+111-12, 4 );
					}
				}

			}
			else
			// 内容ごと
			if( GameState.page > 0 && GameState.page < 7 ){
				// Keeps scrollLimit - scrollBase equal to listSize. The window is recomputed
				// whenever either the list size or the scroll top has moved since the last frame.
				if( GameState.listSize != scrollLimit-scrollBase
				|| GameState.scrollTop != scrollBase ){
					scrollBase = GameState.scrollTop;
					scrollLimit = GameState.listSize+scrollBase;
				}

				// 詳細表
				SpriteDrawer.drawPanel( canvas, 12, 219, 86, 3, 107, 1<<18, Params.of( new int[]{ GameState.rankCount, 6, 1<<17 } ) );
				// 試験別で順位をまとめる
				for(i=0;i<GameState.rankCount;i++){
					// Insertion sort of the shown students by the current column, highest first.
					// Equal scores never swap, so ties keep ascending student index. Page 1 sorts
					// by column 0 (the total) and pages 2 to 6 by subjects 0 to 4.
					for(j=i;j>0&&scores[GameState.rankOrder[j]][GameState.page-1]>scores[GameState.rankOrder[j-1]][GameState.page-1];j--){
						int t = GameState.rankOrder[j-1];
						GameState.rankOrder[j-1] = GameState.rankOrder[j];
						GameState.rankOrder[j] = t;
					}
				}
				// 同点は同じ順位にする
				for(i=1;i<GameState.rankCount;i++){
					// Tied scores share a rank and the next distinct score skips ahead. For
					// example, 480, 480, 450 gives ranks 0, 0, 2, shown as 1位, 1位, 3位. ranks[0] is
					// never assigned and keeps the 0 from array creation.
					if( scores[GameState.rankOrder[i]][GameState.page-1] == scores[GameState.rankOrder[i-1]][GameState.page-1] ){
						ranks[i] = ranks[i-1];
					}
					else
						ranks[i] = i;
				}
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( TextStyle.parse(",-12"), "生徒平均", 176.0F, 198.0F, 4 );
				if( GameState.page-1 == 0 ){
					canvas.drawString( "総合成績 500点満点", 120.0F, 70.0F, 2 );
					canvas.setColor( 30, 30, 30 );
					// The average covers only the tallied students and is truncated. For example,
					// 1234 / 5 shows 246点.
					canvas.drawString( format("<0>点", sums[0]/GameState.rankCount), 212.0F, 198.0F, 4 );
				}
				else{
					// The subject index is page - 2 because column 0 of scores is the total, which
					// shifts subjects up by one.
					canvas.drawString( format("<0> 100点満点", Lang.translate(GameState.subjectNames[GameState.page-1-1])), 120.0F, 70.0F, 2 );
					canvas.setColor( 30, 30, 30 );
					canvas.drawString( format("<0>点", sums[GameState.page-1]/GameState.rankCount), 212.0F, 198.0F, 4 );
				}
				for(i=0;i<6;i++){

					// Six rows are visible starting at scrollTop. Rows past the last tallied
					// student are left blank.
					if( GameState.scrollTop+i < GameState.rankCount ){
						if( Lang.isJapanese() ){
							canvas.setColor( 60, 100, 200 );
							canvas.drawString( format("<0>位", ranks[GameState.scrollTop+i]+1), 28.0F, (float) (i*16+106-12) );
							// A stored previous rank of 0 means there is no earlier result.
							// Previous ranks are 1-based, so they are compared with ranks + 1. A
							// larger previous number means the student moved up.
							if( GameState.profilePrevRanks[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] == 0 ){
								canvas.drawImage( GameState.uiImage, 55.0F, i*16+106-12+1, 73, 167, 11, 12 );
							}
							else
							if( GameState.profilePrevRanks[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] > ranks[GameState.scrollTop+i]+1 ){
								canvas.drawImage( GameState.uiImage, 55.0F, i*16+106-12+2, 59, 213, 10, 10 );
							}
							else
							if( GameState.profilePrevRanks[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] < ranks[GameState.scrollTop+i]+1 ){
								canvas.drawImage( GameState.uiImage, 55.0F, i*16+106-12+2, 69, 213, 10, 10 );
							}
							else{
								canvas.drawImage( GameState.uiImage, 55.0F, i*16+106-12+2, 79, 213, 10, 10 );
							}

							// 生徒の顔を描画する
							canvas.setClip( 69.0F, i*16+94-13+12-4, 16.0F, 18.0F );
							GameState.drawFace( canvas, 69, i*16+94-13+12-4,
									GameState.studentFace[GameState.rankOrder[GameState.scrollTop+i]], GameState.faceStyle(GameState.rankOrder[GameState.scrollTop+i]), 3 );
							// Clearing the clip here keeps the 16x18 face window from cutting off
							// the name and score drawn next.
							canvas.clearClip();

							canvas.setColor( 30, 30, 30 );
							canvas.drawString( GameState.profileNames[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]], 89.0F, (float) (i*16+106-12) );
							// Picks an 11-pixel-high strip per ten grade points. Grade 25 gives 2
							// * 11 + 157 = source y 179.
							canvas.drawImage( GameState.uiImage, 156.0F, i*16+106-12+1, 43, GameState.studentGrade[GameState.rankOrder[GameState.scrollTop+i]]/10*11+157, 18, 11 );
							canvas.drawString( format("<0>点", scores[GameState.rankOrder[GameState.scrollTop+i]][GameState.page-1]), 212.0F, i*16+106-12, 4 );
						}
						else{
							canvas.setColor( 60, 100, 200 );
							canvas.drawString( TextStyle.parse("11,,+1"), format("<0>位", ranks[GameState.scrollTop+i]+1), 24.0F, i*16+106-12 );
							if( GameState.profilePrevRanks[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] == 0 ){
								canvas.drawImage( GameState.uiImage, 47.0F, i*16+106-12+0, 73, 167, 14, 12 );
							}
							else
							if( GameState.profilePrevRanks[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] > ranks[GameState.scrollTop+i]+1 ){
								canvas.drawImage( GameState.uiImage, 50.0F, i*16+106-12+1, 59, 213, 10, 10 );
							}
							else
							if( GameState.profilePrevRanks[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] < ranks[GameState.scrollTop+i]+1 ){
								canvas.drawImage( GameState.uiImage, 50.0F, i*16+106-12+1, 69, 213, 10, 10 );
							}
							else{
								canvas.drawImage( GameState.uiImage, 50.0F, i*16+106-12+1, 79, 213, 10, 10 );
							}

							// 生徒の顔を描画する
							canvas.setClip( 63.0F, i*16+94-13+12-4, 16.0F, 18.0F );
							GameState.drawFace( canvas, 63, i*16+94-13+12-4,
									GameState.studentFace[GameState.rankOrder[GameState.scrollTop+i]], GameState.faceStyle(GameState.rankOrder[GameState.scrollTop+i]), 3 );
							canvas.clearClip();

							canvas.setColor( 30, 30, 30 );
							// Names are clipped to 66 pixels so a long name cannot run into the
							// grade icon.
							canvas.setClip( 83.0F, i*16+106-12, 66.0F, 14.0F );
							canvas.drawString( TextStyle.parse("10"), GameState.profileNames[GameState.studentProfile[GameState.rankOrder[GameState.scrollTop+i]]], 83.0F, i*16+106-12 );
							canvas.clearClip();

							canvas.drawImage( GameState.uiImage, 152.0F, i*16+106-12+0, 43, GameState.studentGrade[GameState.rankOrder[GameState.scrollTop+i]]/10*11+157, 21, 11 );
							canvas.drawString( TextStyle.parse("11,+1,+1"), format("<0>点", scores[GameState.rankOrder[GameState.scrollTop+i]][GameState.page-1]), 212.0F, i*16+106-12, 4 );
						}
					}
				}
			}
		}

		//*********************************************************************************
		// 運営予算 ...23
		//*********************************************************************************
		if( GameState.scene == 23 ){
			// 期間別の収支
			if( GameState.page == 0 )
				GameState.drawTitle( canvas, 218, 180, 11, Lang.translate(" 運営予算(年間)")+" "+(GameState.page+1)+"/3" );
			else
			if( GameState.page == 1 )
				GameState.drawTitle( canvas, 218, 180, 11, Lang.translate(" 運営予算(月間)")+" "+(GameState.page+1)+"/3" );
			else
			if( GameState.page == 2 )
				GameState.drawTitle( canvas, 218, 180, 11, Lang.translate(" 運営予算(週間)")+" "+(GameState.page+1)+"/3" );
			canvas.drawImage( GameState.uiImage, 30-(GameState.frame/4)%3, 45.0F, 20, 0, 4, 8 );
			canvas.drawImage( GameState.uiImage, ((GameState.frame/4)%3)+VITAL_NOTE_YEAR_BASEX, 45.0F, 16, 0, 4, 8 );
			SpriteDrawer.drawSprite( canvas, (30-(GameState.frame/4)%3), 48, core.resources.imageIds[0], 3, 16 );
			SpriteDrawer.drawSprite( canvas, ((GameState.frame/4)%3)+VITAL_NOTE_YEAR_BASEX, 48, core.resources.imageIds[0], 1, 18 );
			GameState.drawBoard( canvas, 18, 79, 222, 201 );
			canvas.setColor( 60, 100, 200 );
			canvas.drawString( "収入", 112.0F, 64.0F );
			canvas.drawString( TextStyle.parse(",-6"), "支出", 175.0F, 64.0F );
			canvas.drawString( "合計", 52.0F, 203.0F );
			for(i=0;i<7;i++){
				canvas.setColor( 248, 234, 218 );
				canvas.fillRect( 26.0F, 90+i*15+0+11, 185.0F, 1.0F );
				canvas.setColor( 30, 30, 230 );
				// Row i is a budget category. Index 0 is income and 1 is expense, and page selects
				// yearly, monthly or weekly. Dividing by 10000 shows whole 万 and truncates, so
				// 125000 shows as 12.
				canvas.drawString( formatUnit("万", GameState.budget[i][0][GameState.page]/10000), 148.0F, i*15+101-12, 4 );
				canvas.setColor( 230, 30, 30 );
				canvas.drawString( formatUnit("万", GameState.budget[i][1][GameState.page]/10000), 211.0F, i*15+101-12, 4 );
			}
			canvas.setColor( 60, 100, 200 );
			canvas.drawString( "学費", 28.0F, 89.0F );
			canvas.drawString( "飼育", 28.0F, 104.0F );
			canvas.drawString( "報奨金", 28.0F, 119.0F );
			canvas.drawString( "建築費", 28.0F, 134.0F );
			canvas.drawString( "維持費", 28.0F, 149.0F );
			canvas.drawString( "人件費", 28.0F, 164.0F );
			canvas.drawString( "その他", 28.0F, 179.0F );

			int income = 0;
			// The totals sum every row in budget, not just the seven rows drawn above.
			for(i=0;i<GameState.budget.length;i++)
				income += GameState.budget[i][0][GameState.page];

			canvas.setColor( 30, 30, 230 );
			canvas.drawString( formatUnit("万", income/10000), 148.0F, 203.0F, 4 );

			int sum = 0;
			for(i=0;i<GameState.budget.length;i++)
				sum += GameState.budget[i][1][GameState.page];

			canvas.setColor( 230, 30, 30 );
			canvas.drawString( formatUnit("万", sum/10000), 211.0F, 203.0F, 4 );
		}

		int curScene = GameState.scene;

		//*********************************************************************************
		// イベント演出 ...25
		//*********************************************************************************

		if( GameState.scene == 25 ){

			String title = GameState.eventTitle;
			// An empty event title falls back to the generic heading.
			GameState.drawTitle( canvas, 214, 176, 11, title.equals("") ? "イベント" : title );

			// メッセージボード
			GameState.drawBoard( canvas, 20, 66, 220, 212 );

			GameState.drawEventImage( canvas, GameState.eventImage );

			// 生徒と並べて顔を描画
			if( GameState.eventPair == 1 ){
				GameState.drawFace( canvas, 146, 105, GameState.studentFace[GameState.eventStudent],
						GameState.faceStyle(GameState.eventStudent), 6 );
				canvas.setClip( 112.0F, 104.0F, 16.0F, 20.0F );
				GameState.drawFace( canvas, 112, 104, 3, 2, 3 );
			}

			// 1ページ以内で選択肢がある場合は表示待ちを進める
			if( (GameState.messageLines-1)/3 <= 1 && GameState.choice >= 0 )
				GameState.messageTimer += 49;

			// 出演依頼の報酬と期間
			if( GameState.eventOffer == 1 ){
				GameState.drawFace( canvas, 112, 100, GameState.studentFace[GameState.eventStudent],
						GameState.faceStyle(GameState.eventStudent), 6 );
				GameState.drawEventIcon( canvas, 120, 80, GameState.eventIcon );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( format("<0>に出演", Lang.translate(GameState.offerNames[GameState.offerIndex])), 120.0F, 160.0F, 2 );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( "報酬", 32.0F, 176.0F );
				canvas.drawString( "期間", 146.0F, 176.0F );
				canvas.setColor( 30, 30, 30 );
				canvas.drawString( formatValue(GameState.offerRewards[GameState.offerIndex]), 128.0F, 176.0F, 4 );
				canvas.drawString( format("<0>週間", GameState.offerWeeks[GameState.offerIndex]), 208.0F, 176.0F, 4 );
			}

			// 表示カウンタを進める
			GameState.messageTimer++;

			// カウンタに応じてメッセージ枠のクリップを広げる
			int offset = GameState.messageTimer*2;
			// The message area is revealed 2 pixels of height per frame. Once the offset reaches
			// 55 (timer 28), it opens to the full 60.
			canvas.setClip( 20.0F, 158.0F, 20+180, (offset>=55?60:offset) );

			// 行数が少ない時の縦位置補正
			int yOffset = 0;

			// Short pages are shifted down to stay centred: 8 pixels for one empty line and 16 for
			// two. The last page of a question is not shifted.
			if( GameState.messagePage < (GameState.messageLines-1)/3 ||
				GameState.choice < 0 ){
				if( GameState.messageText[GameState.messagePage*3+2] == "" )
					yOffset = 8;
				if( GameState.messageText[GameState.messagePage*3+1] == ""
				&&  GameState.messageText[GameState.messagePage*3+2] == "" )
					yOffset = 16;
			}

			// 最も長い行に合わせて左揃え
			if( GameState.messageAlign == 0 ){
				// Every line starts at 120 - maxWidth / 2. This left-aligns the lines while
				// centring the widest one on x = 120. A widest line of 100 starts at x = 70.
				maxWidth = 0;
				for (int k = 0;k < 3;k ++) {
					if (maxWidth < uiFont.stringWidth(GameState.messageText[GameState.messagePage * 3 + k])) {
						maxWidth = uiFont.stringWidth(GameState.messageText[GameState.messagePage * 3 + k]);
					}
				}
				for(i=0;i<3;i++){
					canvas.setColor( 220, 240, 255 );
					// A light copy is drawn 1 pixel lower first so it shows as a shadow under the
					// main text.
					canvas.drawString( GameState.messageText[GameState.messagePage*3+i], (float) (120-maxWidth/2), (float) ((i+4)*16+108+yOffset+1-12) );
					canvas.setColor( 30, 70, 170 );
					canvas.drawString( GameState.messageText[GameState.messagePage*3+i], (float) (120-maxWidth/2), (float) ((i+4)*16+108+yOffset-12) );
				}
			}
			// 各行を中央揃え
			else{
				for(i=0;i<3;i++){
					canvas.setColor( 220, 240, 255 );
					canvas.drawString( GameState.messageText[GameState.messagePage*3+i], 120.0F, (i+4)*16+108+yOffset+1-12, 1<<1 );
					canvas.setColor( 30, 70, 170 );
					canvas.drawString( GameState.messageText[GameState.messagePage*3+i], 120.0F, (i+4)*16+108+yOffset-12, 1<<1 );
				}
			}

			// 最終ページで選択肢があれば はい/いいえ を表示
			if( GameState.messagePage >= (GameState.messageLines-1)/3 &&
				GameState.choice >= 0 ){
				canvas.setColor( 159, 189, 255 );
				// The highlight follows the choice: 0 puts it at x = 70 and 1 at x = 130, matching
				// the two windows drawn below.
				canvas.fillRect( GameState.choice*60+70, 191.0F, 40.0F, 14.0F );
				SpriteDrawer.drawWindow( canvas, 3, 70, 191, 40, 14, 14<<16 );
				SpriteDrawer.drawWindow( canvas, 3, 130, 191, 40, 14, 14<<16|1 );
				// The cursor bobs by 1 pixel, switching every 6 frames.
				canvas.drawImage( GameState.uiImage, GameState.choice*60+108-1+GameState.frame/6%2, 194.0F, 66, 0, 16, 10 );
				canvas.setColor( 30, 30, 30 );
				if( Lang.isJapanese() )
					canvas.drawString( " はい  \u3000 いいえ", 120.0F, 192.0F, 2 );
				else{
					canvas.drawString( "はい", 90.0F, 192.0F, 2 );
					canvas.drawString( "いいえ", 150.0F, 192.0F, 2 );
				}
			}
			else{
				// 続きがある時の送りマーク
				if( GameState.messageTimer >= 17 && (GameState.frame/6)%2 == 0 )
					canvas.drawImage( GameState.uiImage, 208.0F, 213.0F, 60, 0, 6, 3 );
				SpriteDrawer.flush();
			}

			canvas.clearClip();

		 }

		//*********************************************************************************
		// 入学希望者の変化 ...26
		//*********************************************************************************
		if( GameState.scene == 26 ){

			GameState.drawTitle( canvas, 220, 170, 11, "入学希望者の変化" );

			drawSummary( canvas, 1);

			SpriteDrawer.flush();
		}

	}
}
