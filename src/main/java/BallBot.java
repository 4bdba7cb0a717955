/**
 * Models a round sprite built from a radius, whose shape parameters hold the diameter twice. The
 * constructors differ only in the shape number, 2 by default, or in taking a velocity vector in
 * place of a heading. forwardPoint adds one deltaPointForward step, worked out from heading and
 * speed, to the current point. canMoveForward refuses a move only when the ball already overlaps a
 * world edge and its heading points further out. For example, at x = 3 with radius 5 and the left
 * edge at 0, 3 - 5 < 0, so a heading with negative cosine returns false.
 */
public class BallBot extends AnimatedSprite {
	int radius;
	
	/**
     * @param  radius desired radius of a ball
     * @return parameterArray to be used when creating a ball shape
     */
    private static int[] getParameterArray(int radius) {
    	int[] parameterArray = {radius * 2, radius * 2};
    	return parameterArray;
    }
	public BallBot(BallWorld ballWorld, TGPoint startPoint, double startHeading, int radius) {
		super(ballWorld.getCanvas(), startPoint, startHeading, 2, getParameterArray(radius));
		this.radius = radius;
	}
	public BallBot(BallWorld ballWorld, TGPoint startPoint, double startHeading, int radius, int shapeNum) {
		super(ballWorld.getCanvas(), startPoint, startHeading, shapeNum, getParameterArray(radius));
		this.radius = radius;
	}
	public BallBot(BallWorld ballWorld, TGPoint startPoint, TGPoint velocityVector, int radius) {
        super(ballWorld.getCanvas(), startPoint, 0.0, 2, getParameterArray(radius));
        setVelocityVector(velocityVector);
        this.radius = radius;
    }
	public int getRadius() {
		return radius;
	}
	public TGPoint deltaPointForward() {
        return deltaPointForward(getHeading(), getPixelsPerSecond());
    }
	public TGPoint forwardPoint() {
		TGPoint point = getPoint();
		TGPoint deltaPoint = deltaPointForward();
		return new TGPoint(point.x+deltaPoint.x, point.y+deltaPoint.y);
	}
	public boolean canMoveForward(BallWorld ballWorld) {
		TGPoint worldBottomLeftPoint = ballWorld.getBottomLeftPoint();
	    int worldWidth = ballWorld.getWidth();
	    int worldHeight = ballWorld.getHeight();
	    int radius = getRadius();
	    TGPoint currentPoint = getPoint();
	    double headingInRadians = getHeadingInRadians();
	    double sine = Math.sin(headingInRadians);
	    double cosine = Math.cos(headingInRadians);
	    if (currentPoint.x - radius < worldBottomLeftPoint.x && cosine < 0) return false;
	    if (worldBottomLeftPoint.x + worldWidth <= currentPoint.x + radius && cosine > 0) return false;
	    if (currentPoint.y - radius < worldBottomLeftPoint.y && sine < 0) return false;
	    if (worldBottomLeftPoint.y + worldHeight <= currentPoint.y + radius && sine > 0) return false;
	    return true;
	}
}
