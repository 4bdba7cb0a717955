/**
 * Tracks one ant sprite through five states; setState does each transition's side effects before
 * storing the new state, so the old state can still be read inside the switch. A budget of 60
 * seconds, held in nanoseconds, shrinks by the length of each trip, timed from the leavingTime
 * stamped on LEAVING_NEST. keepForaging and acceptedSignal both require the budget to exceed twice
 * a trip. For example, with 10 s left, a 4 s trip passes (10 > 8) but a 6 s trip fails.
 * acceptedSignal judges the last completed round trip and, on success, moves the ant to
 * READY_TO_LEAVE. getAntennaPoint lies half the sprite height ahead along the heading.
 */
public class AntBot extends AnimatedSprite {
	public static final int RESTING_STATE = 0;
	public static final int LEAVING_NEST_STATE = 1;
	public static final int FORAGING_STATE = 2;
	public static final int RETURNING_STATE = 3;
	public static final int READY_TO_LEAVE_STATE = 4;
	
	private int state;
	
	private int pixelsPerSecond = 50;
	private long leavingTime;
	private long signalingTime;
	private static long TOTAL_FORAGING_SECONDS = 60;
	private static long NANOS_PER_SECOND = 1000000000;
	private long remainingForagingTime;
	
	
	public AntBot(TGCanvas canvas, TGPoint startPoint) {
		super(canvas, startPoint, 0.0, null);
		setState(READY_TO_LEAVE_STATE);
		remainingForagingTime = TOTAL_FORAGING_SECONDS * NANOS_PER_SECOND;
	}
	
	public void setState(int state) {
		switch(state) {
		case RESTING_STATE:
			signalingTime = System.nanoTime();
			// Time is charged here, for the trip that began when LEAVING_NEST was set.
			remainingForagingTime -= (signalingTime - leavingTime);
			hide();
			stopMoving();
			break;
				
		case LEAVING_NEST_STATE:
			// Going out again from the entrance without a rest charges the trip that ends there.
			if (this.state != READY_TO_LEAVE_STATE) {
				remainingForagingTime -= (System.nanoTime() - leavingTime);
			}
			leavingTime = System.nanoTime();
			setShape(AntUtil.getAntPixels(AntUtil.NORMAL_PIXEL_INDEX));
			show();
			startMoving(pixelsPerSecond);
			break;
			
		case RETURNING_STATE:
			setShape(AntUtil.getAntPixels(AntUtil.WITH_SEED_PIXEL_INDEX));
			break;
			
		case READY_TO_LEAVE_STATE:
			stopMoving();
			break;
		}
		
		this.state = state;
	}

	public int getState() {
		return state;
	}
	
	public boolean acceptedSignal() {
		long roundTripDeltaTime = signalingTime - leavingTime;
		boolean resultFlag = false;
		if (remainingForagingTime > (roundTripDeltaTime * 2)) {
			setState(READY_TO_LEAVE_STATE);
			resultFlag = true;
		}
		return resultFlag;
	}
	
	public boolean keepForaging() {
		boolean resultFlag = false;
		long foragingDeltaTime = System.nanoTime() - leavingTime;
		if (remainingForagingTime > (foragingDeltaTime * 2)) {
			resultFlag = true;
		}
		return resultFlag;
	}
	
	public TGPoint getAntennaPoint() {
		Sprite sprite = getSprite();
		SpritePixels spritePixels = sprite.getSpritePixels();
		int height = spritePixels.getHeight();
		
		double headingInRadians = getHeadingInRadians();
		TGPoint currentPoint = this.getPoint();
		return currentPoint.otherEndPoint(headingInRadians, height /  2);
	}
	
}
