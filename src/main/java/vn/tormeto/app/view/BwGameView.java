/*
 * Runs a falling-tiles game in which update advances the game one step and drawFrame paints the
 * result onto a canvas. A RenderThread is started with this view when the surface is created and
 * is joined when the surface goes away. The tile list holds rows of four in the order they were
 * added. update appends a row when the newest tile reports it has passed, scrolls every tile by
 * speed, and drops tiles that are off screen. Touches arrive in onTouchEvent and are only stored
 * in touchX and touchY; update then hit-tests them to score the tap or end the game. Results go to
 * the TileListener, and sendFinishMessage routes a finish through GameHandler.
 */
package vn.tormeto.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Random;

import vn.tormeto.app.pianotiles.BlockEvent;
import vn.tormeto.app.pianotiles.R;

public class BwGameView extends GLSurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * These paints are static and shared by every instance, so each constructor call resets the
	 * stroke widths of strokePaint and outlinePaint.
	 */
	static Paint whitePaint, blackPaint, grayPaint, redPaint, strokePaint, outlinePaint, yellowPaint;
	private static Paint bluePaint, redStrokePaint;
	
	/**
	 * Screen size is read from display metrics in the constructor, while tile size is set in
	 * surfaceCreated.
	 */
	static int screenHeight = 0;
	static int screenWidth = 0;

	static int tileWidth = 0;
	static int tileHeight = 0;
	
	private RenderThread gameThread;

	SurfaceHolder holder;
	
	/**
	 * Rows of four tiles, earliest added first; isTouchOnTile relies on index / 4 giving the row.
	 */
	LinkedList<GameTile> tiles = new LinkedList<GameTile>();
	Paint backgroundPaint = new Paint();
	Paint textPaint;
	TimerThread timer;
	volatile boolean holding = false;
	volatile int rotation = 0;
	/**
	 * Once started, a true value makes update return before it moves tiles or handles touches.
	 */
	volatile boolean waiting = false;
	volatile boolean started = false;
	/**
	 * Set by stopTimer and cleared only in update's pre-start branch, so after a stop the board
	 * stays frozen.
	 */
	private volatile boolean stopping = false;
	boolean showDebug = false;
	
	Paint scorePaint;
	
	long score = 0;
	
	boolean running = false;
	
	private long lastSpeedUpTime = 0;
	/**
	 * Counts down on each good tap, the start tile included; mode 1001 finishes when it reaches
	 * zero.
	 */
	private int tapsLeft = 50;
	
	/**
	 * Milliseconds. setMode sets 10000 for mode 1004 and 30000 for other modes; in mode 1004,
	 * update sets it back to 10000 after 51 rows.
	 */
	long timeLimit;
	
	int mode = 1000;
	private boolean firstTouch = true;
	/**
	 * Rows added so far; in mode 1001, each new row after the first 51 is replaced by one
	 * full-width tile.
	 */
	private int roundCount = 0;
	int scaleFactor = 0;
	int tilePadding = 10;
	
	private int strokeWidth = 0;
	
	float speed = 0;
	
	float lastTileOffset = 0;
	static DecimalFormat timeFormat;

	int scoreOffset = 0;

	/**
	 * Built with the view, so it handles messages on the looper of the thread that constructs the
	 * view.
	 */
	Handler handler = new GameHandler(this);
	
	LinkedList<GameTile> tilesToRemove = new LinkedList<GameTile>();

	volatile int wrongTaps = 0;
	
	/**
	 * A value of -1 means no touch is waiting to be handled; update clears both values after a
	 * hit.
	 */
	volatile int touchX = -1, touchY = -1;
	
	BlockEvent finishReason;
	String startText;
	
	static int strokeColor = Color.BLACK;
	static int outlineColor = Color.BLACK;
	
	int margin;
	
	Bitmap dieIcon;
	Bitmap arrowIcon;
	
	static {
		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		
		grayPaint = new Paint();
		grayPaint.setColor(Color.GRAY);
		
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		
		strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		
		outlinePaint = new Paint();
		outlinePaint.setColor(outlineColor);
		
		yellowPaint = new Paint();
		yellowPaint.setColor(Color.YELLOW);
		
		bluePaint = new Paint();
		bluePaint.setColor(Color.BLUE);
		bluePaint.setStrokeWidth(2);

		redStrokePaint = new Paint();
		redStrokePaint.setColor(Color.RED);
		redStrokePaint.setStrokeWidth(2);

		timeFormat = new DecimalFormat("##0.000");
		random = null;
	}
	
	/**
	 * The timer is paused only during a timed run, because running is false before the first
	 * scoring tap and after stopTimer.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (running)
			timer.pauseTimer();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (running)
			timer.resumeTimer();
	}
	
	public BwGameView(Context context, int melodyIndex) {
		this(context, null, melodyIndex);
	}
	
	/**
	 * Registers this view as the holder's callback so the surface methods below are called;
	 * lengths are converted from dp with dpToPx, e.g. a 6 dp margin at density 2 becomes 12 px.
	 */
	public BwGameView(Context context, AttributeSet attrs, int melodyIndex) {
		super(context, attrs);
		getHolder().addCallback(this);
		setRenderer(new GlRenderer(this));

		backgroundPaint.setColor(Color.BLACK);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		// 26 sp converted to pixels and rounded down after adding 0.5, e.g. scaledDensity 2 gives
		// 52.
		textPaint.setTextSize((int) (getContext().getResources().getDisplayMetrics().scaledDensity * 26 + 0.5f));
		startText = getResources().getString(R.string.game_start);
        // Starting speed only; update replaces it once five rows exist.
        setSpeed(15);
        scaleFactor = 1;
        strokeWidth = dpToPx(getContext(), 1);
        margin = dpToPx(getContext(), 6);
        strokePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setStrokeWidth(strokeWidth * 2);
        dieIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_die);
        arrowIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_arrow);
        
        SoundManager.getInstance().setMelody(melodyIndex);
        
        scorePaint = new Paint();
        scorePaint.setColor(Color.RED);
        scorePaint.setAntiAlias(true);
        scorePaint.setTextSize(dpToPx(getContext(), 44));
        scoreOffset = dpToPx(getContext(), 15);
        
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        
        System.out.println("speed: " + "SCREEN HEIGHT=" + screenHeight);
	}
	
	/**
	 * Called on every scoring tap in modes 1001, 1004 and 1005, but the running flag lets only the
	 * first call create and start a TimerThread.
	 */
	private void startTimer(int mode) {
		if (!running) {
			timer = new TimerThread(this, mode);
			running = true;
			timer.start();
		}
	}

	// posts the finish message to the UI handler
	void sendFinishMessage() {
		Message message = handler.obtainMessage();
		// Code 1 is the only code GameHandler acts on.
		message.what = 1;
		handler.sendMessage(message);
	}

	public final void stopGame() {
		stopDrawThread();
        stopTimer();
	}
	
	/**
	 * Callers set finishReason first, since it is passed to the listener along with the result.
	 */
	void notifyGameLost() {
		SoundManager.getInstance().playError();
		stopTimer();
        if (listener != null)
        	listener.onGameLost(getResultScore(), finishReason);
	}
	
	final void notifyGameFinished() {
		SoundManager.getInstance().playCheer();
		stopTimer();
        if (listener != null)
        	listener.onGameFinished(getResultScore(), finishReason);
	}
		
	private TileListener listener;
	
	public final void setGameListener(TileListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Setting stopping freezes update. Only mode 1001 waits for the timer to end; GameHandler
	 * clears timer before it calls notifyGameFinished, so that path skips the join.
	 */
	private void stopTimer() {
		stopping = true;
		running = false;
		try {
			if (mode == 1001 && timer != null)
				timer.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		timer = null;			
	}
	
	// GLSurfaceView's own callbacks are not called: the game draws on the holder's canvas, and a
	// surface locked for a canvas takes no EGL surface, so the GL thread is kept off it.
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
    @Override
	public void surfaceCreated(SurfaceHolder holder) {
    	this.holder = holder;
    	
    	// Each tile is a quarter of the view in each direction, e.g. a 1080 x 1920 view gives 270
    	// x 480 tiles.
    	tileWidth = getWidth() / 4;
    	tileHeight = getHeight() / 4;
    	
    	// Shares the lock with stopDrawThread so that at most one render thread exists at a time.
    	synchronized (this) {
            if (gameThread == null) {
                gameThread = new RenderThread(this);
                gameThread.start();
            }
        }
    }
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Joins the render thread before the surface goes away.
		stopDrawThread();
	}

	void drawFrame(Canvas canvas) {
		// Clears the canvas and then fills it black, so no earlier frame shows through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		for (GameTile tile : tiles) {
			canvas.save();
			// Rotation 1 turns each tile 180 degrees about the view center; the label text is not
			// rotated.
			if (rotation == 1)
				canvas.rotate(180, getWidth() / 2, getHeight() / 2);
			// Every tile is drawn one tile height higher. Hit tests add getScrollOffset() to y to
			// match.
			canvas.translate(0, -(tileHeight * 1));
			tile.draw(canvas);
			canvas.restore();
		}
		
		String text;
		// The mode picks the label: 1001 shows score as seconds (e.g. 12345 becomes 12.345"), 1004
		// and 1005 show timeLimit the same way, 1003 shows a rate, and other modes show the raw
		// score.
		if (mode == 1001)
			text = timeFormat.format(score / 1000f) + "\"";
		else if (mode == 1005)
			text = timeFormat.format(timeLimit / 1000f) + "\"";
		else if (mode == 1003) {
			// The rate is speed * 1000000 / tileHeight / 15, truncated, then divided by 1000; e.g.
			// speed 18 and tileHeight 400 give 3000, shown as 3.000/s.
			if (started && !waiting)
				text = timeFormat.format((long) (speed * 1000 * 1000 / tileHeight / 15f) / 1000f) + "/s";
			else
				text = "0.00/s";
		}
		else if (mode == 1004)
			text = timeFormat.format(timeLimit / 1000f) + "\"";
		else
			text = Long.toString(score);
		
		if (showDebug)
			text = text + "  " + speed;
		
		float textWidth = scorePaint.measureText(text);
		// The text is centered horizontally, with its baseline 80 dp from the top.
		canvas.drawText(text, getWidth() / 2 - textWidth / 2, dpToPx(getContext(), 80), scorePaint);
	}
    
	/**
	 * Must equal the upward translate in drawFrame, or hit tests would not line up with the drawn
	 * tiles.
	 */
	static int getScrollOffset() {
    	return (tileHeight * 1);
	}
	
	private long getResultScore() {
		// In mode 1003 the result is the rate that drawFrame shows, times 1000, e.g. 3000 for
		// 3.000/s.
		return (mode == 1003) ? (long) (speed * 1000 * 1000 / tileHeight / 15f) : score;
	}
	
	public final void update() {


    	// Outline padding shrinks by 2 per call down to 0, and this runs even while the board is
    	// frozen.
    	for (GameTile tile : tiles) {
    		if (tile.hasOutline()) {
    			tile.padding -= 2;
    			if (tile.padding < 0)
    				tile.padding = 0;
    		}
    	}
		
    	// The board freezes while waiting after the start, and after stopTimer.
    	if ((waiting && started) || stopping)
    		return;

    	if (tiles.isEmpty() 
    			|| tiles.getLast().updatePassed()) {  // new line
    		// The first row is all kind 7, the row added when exactly four tiles exist holds one
    		// kind 5 start tile, and other rows hold one kind 1 tile.
    		int pattern = tiles.isEmpty() ? 1 : 0;  // empty screen
    		pattern = (tiles.size() == 4) ? 2 : pattern;
    		
    	    if (roundCount < 51 || mode != 1001) {

	    		LinkedList<GameTile> tilePattern = new LinkedList<GameTile>();
	    		// Random column, 0 to 3, that receives the tile to tap.
	    		int oneColumn = (int) (Math.random() * 4);
	    		
	            float offset = 0;
	            if (!this.tiles.isEmpty())
	            	offset = lastTileOffset;

	    		for (int i = 0; i < 4; i++) {
	    			GameTile tile = new GameTile(this);
	    			// i / 4 is always 0 here, so each tile in the row gets row 0 and column i.
	    			int row = i / 4;
	    			int column = i % 4;
	    			tile.setPosition(row, column);
	    			
	    			tile.scrollBy(offset); // add an initial position offset

	    			if (pattern == 1)
	    				tile.kind = 7;
	    			else {
	    				if (i == oneColumn)
	    					if (pattern == 2) {
	    						tile.kind = 5;
	    					}
	    					else
	    						tile.kind = 1;
	    			}
	    			tilePattern.add(tile);
	    		}
	    		tiles.addAll(tilePattern);
	    		
	    		// Mode 1004 restores 10 s and restarts the row count once 51 rows are out.
	    		if (roundCount >= 51 && mode == 1004) {
	    			timeLimit = 10 * 1000;
		    		roundCount  = 0;
	    		}
	    	} else {
	    		// single full-width tile
	    		GameTile tile = new GameTile(this);
	    		// The tile spans the full view width at one tile height.
	    		tile.updateBounds(getWidth(), tileHeight);
	    		tile.kind = 8;
	    		tiles.add(tile);
	    	}
	    	
	        roundCount++;
    	}
    	
    	if (!started) {
	    	// True once five rows (20 to 23 tiles) exist; until then, every call keeps waiting
	    	// true and score at 0.
	    	boolean readyToStart = (tiles.size() / 4) == 5;
	    	
	    	if (readyToStart) {
	        	// Start speed in dp: 25 while holding, the tile step times 1.4 when rotation is 2,
	        	// and the tile step otherwise.
	        	if (holding)
	        		setSpeed(25);
	        	else if (rotation == 2)
	        		setSpeed((int) (getTileStep() * 1.4));
	        	else
	        		setSpeed(getTileStep());
	    	}
	    	
	    		
	    	waiting = true;
	    	score = 0;
	    	stopping = false;
	    	
	    	if (readyToStart)
	    		started = true;
    	}

		// speed up
    	if (mode == 1002) {
	    	long now = System.currentTimeMillis();
	    	// While not holding, mode 1002 raises speed every 1.2 s below 16 dp (8 on screens 480
	    	// px high or less), then every 3 s up to 30 dp (15). E.g. at density 2 on a tall
	    	// screen, 18 px rises in 0.4 steps to 32, then more slowly to 60.
	    	boolean timeToSpeedUp = !holding 
	    					&& mode == 1002
	        		&& (now - lastSpeedUpTime) > ((speed < dpToPx(getContext(), screenHeight <= 480 ? 8 : 16)) ? 1200 : 3000)
	        		&& speed < dpToPx(getContext(), screenHeight <= 480 ? 15 : 30);
	    	
	    	if (timeToSpeedUp) {
	    		lastSpeedUpTime = now;
	    		speed += screenHeight <= 480 ? 0.1f : 0.4f;
	    		System.out.println("speed: " + speed);
	    	}
    	}
    	else if (mode == 1003)
    		speed += screenHeight <= 480 ? 0.002f : 0.004f;
    		
    	// update positions
    	int scrollOffset = getScrollOffset();
    	// tilesToRemove is reused on every call; tiles leave the list only after the loop, because
    	// removing inside a for-each over a LinkedList throws ConcurrentModificationException.
    	tilesToRemove.clear();
    	for (GameTile tile : tiles) {
    		// The stored touch is shifted down by one tile height to match drawFrame's translate.
    		if (-1 != touchX && -1 != touchY && tile.hitTest(touchX, touchY + scrollOffset)) {
    			// Cleared at once so that one touch is handled only once.
    			tile.view.touchX = -1;
    			tile.view.touchY = -1;
    			// An untapped kind 1 tile or a start kind 5 tile becomes tapped kind 2; modes
    			// 1001, 1004 and 1005 call startTimer, and every mode except 1001 adds one to
    			// score.
    			if (tile.kind == 1 ||
    					tile.kind == 5)
    					{
    				tile.kind = 2;
    				switch (tile.view.mode) {
    				case 1001:
    					tile.view.startTimer(tile.view.mode);
    					break;
    				case 1002:
    					tile.view.score++;
    					break;
    				case 1003:
    					tile.view.score++;
    					break;
    				case 1004:
    					tile.view.startTimer(tile.view.mode);
    					tile.view.score++;
    					break;
    				case 1005:
    					tile.view.startTimer(tile.view.mode);
    					tile.view.score++;
    					break;
    				default:
    					tile.view.score++;
    					break;
    				}
    	    		tile.view.tapsLeft--;
    	    		
    	    		// check if finish
    	    		boolean finished = false;
    	    		if (tile.view.mode == 1001)
    	    			finished = tile.view.tapsLeft <= 0;
    	    		
    	    		if (finished) {
    	    			tile.view.finishReason = BlockEvent.NORMAL_FINISH;
    	    			tile.view.notifyGameFinished();
    	    		}
    	    		
    				SoundManager.getInstance().startTicking();
    			}
    			else if (tile.kind == 1 || tile.kind == 2) {}
    			else{
    				// Any other kind, such as the kind 7 first row, loses with PRESS_WHITE_BLOCK;
    				// hitting an already tapped kind 2 tile does nothing.
    				tile.kind = 3;
    				tile.view.finishReason = BlockEvent.PRESS_WHITE_BLOCK;
    				tile.view.notifyGameLost();
    			}
    				
    		}    		
			// Every tile moves by speed on each call, including tiles that were just tapped.
			tile.scrollBy(speed);
			if (tile.isOffScreen()) {
				// An untapped kind 1 tile that leaves the screen loses with MISS_BLOCK, except
				// while holding.
				if (tile.kind == 1 && !holding) {
    				finishReason = BlockEvent.MISS_BLOCK;					
					notifyGameLost();
				}
				tilesToRemove.add(tile);
			}
    	}
    	
    	if (!tilesToRemove.isEmpty()) {
	    	// remove hidden from screen
	    	for (GameTile tile : tilesToRemove)
	    		tiles.remove(tile);
    	}
	}
	

    /**
     * Start speed in dp: 6 when the screen height is 480 px or less, otherwise 9.
     */
    private static int getTileStep() {
    	return screenHeight <= 480 ? 6 : 9;
    }
    
    /**
     * Keeps joining through interrupts until the render thread ends, then clears the field so
     * surfaceCreated can start a new thread.
     */
    private void stopDrawThread() {
        synchronized (this) {
            if (gameThread != null) {
                gameThread.running = false;
                boolean retry = true;
                while (retry) {
                    try {
                    	gameThread.join();
                        retry = false;
                    } catch (InterruptedException e) {
                    }
                }
            }
            gameThread = null;
        }     
    }

    /**
     * Rounds to the nearest pixel, e.g. 15 dp at density 1.5 gives 22.5 + 0.5, cast to 23.
     */
    private static int dpToPx(Context context, float dp) {
    	return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    public static float getDensity(Context context){
    	return context.getResources().getDisplayMetrics().density;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Before the start, any touch only keeps waiting on and is consumed.
		if (!started) {
			waiting = true;
			
			return true;
		}
		
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// The game waits until the first touch lands on the kind 5 tile. Only then does it call
		// onFirstTap and stop waiting.
		if (firstTouch) {
			// The touch is stored even when it misses; update leaves it unhandled while waiting,
			// and the next touch replaces it.
			this.touchX = (int) event.getX();
			this.touchY = (int) event.getY();
			boolean validTouch = false;
			for (int i = 0; i < tiles.size(); i++) {
				GameTile tile = tiles.get(i);
	    		if (tile.hitTest(touchX, this.touchY + getScrollOffset())
	    				&& tile.kind == 5) {
	    			validTouch = true;
	    			break;
	    		}
			}
			if (validTouch) {
            	if (listener != null)
            		listener.onFirstTap();
	           	waiting = false;
				firstTouch = false;
			}
		}
		else if (holding) {
			// While holding, only a touch that counts clears waiting, and a counted touch made
			// while not waiting adds to wrongTaps.
			if (isTouchOnTile(x, y)) {
				if (!waiting)
					wrongTaps++;
				
		           	waiting = false;
		           	
					this.touchX = (int) event.getX();
					this.touchY = (int) event.getY();
			}
			else {
				touchX = -1;
				touchY = -1;
			}
		}
		else {
			if (!isTouchOnTile(x, y)) {	// no valid tile on touched position
				touchX = -1;
				touchY = -1;
			}
			else {
				this.touchX = (int) event.getX();
				this.touchY = (int) event.getY();
			}
			// Any touch after the first clears waiting, whether or not it hit a tile.
			waiting = false;
		}
		
        // The event goes on to GLSurfaceView's own handling, and that result is returned.
        return super.onTouchEvent(event);
    }
	
	static Random random;

	public final void setMode(int mode) {
		this.mode = mode;
		if (mode == 1004)
			timeLimit = 10 * 1000;
		else
			timeLimit = 30 * 1000;
	}

	/**
	 * A touch counts only if some tile under it lies in a row where exactly one kind 1 or kind 5
	 * tile is left across that row and every earlier row. E.g. a touch on index 6 checks indices 0
	 * to 7, and the count is 1 if row 0's tile is tapped and row 1's is not.
	 */
	private boolean isTouchOnTile(int x, int y) {
		boolean touched = false;
		for (int i = 0; i < tiles.size(); i++) {
			GameTile t = tiles.get(i);
			if (t.hitTest(x, y + getScrollOffset())) {
				int untappedCount = 0;
				for (int j = 0; j <= (i / 4) * 4 + 3; j++) {
					if (j < tiles.size()) {
						GameTile tile = tiles.get(j);
						if (tile.kind == 1 ||
								tile.kind == 5)
							untappedCount++;
					}
				}
				if (untappedCount == 1) {
					touched = true;
					break;
				}
			}
		}
		return touched;
	}
	
	/**
	 * Holding sets the start speed to 25 dp, turns off the mode 1002 speed-up and stops miss
	 * losses.
	 */
	public final void startHolding() {
		this.holding = true;
	}
	
	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	/**
	 * Converts dp to px and stores the result as the amount update scrolls each tile per call.
	 */
	private void setSpeed(int pixelPerSecond) {
		speed = dpToPx(getContext(), pixelPerSecond);
	}
}
