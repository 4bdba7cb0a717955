import java.awt.Color;

public class EarthWorld extends BallWorld {
	
	private static final int INITIAL_WINDOW_WIDTH = 1000;
	private static final int INITIAL_WINDOW_HEIGHT = 750;

    // The radius of the earth is 6.371 million meters
    public static final double EARTH_RADIUS_METERS = 6371000.0;
    
    public static final double MAX_INCREMENTAL_DISTANCE = 10000.0;
    
    // acceleration due to gravity on the earth's surface is 9.80665 meters per second squared
    public static final double GRAVITY_MPS2 = 9.80665;
    
    // meters per pixel is a parameter that can be set based on what scaler is reauired to fit the 
    // project on the canvas
    private double metersPerPixel;
    
    /**
     * Earth's center in pixel coordinates, rebuilt whenever the scale changes.
     */
    private TGPoint centerPixelPoint;
    
    // vsec per sec is a parameter that can be set based on how fast you want the simulation run
    // 1 means real time; < 1 is slower and > 1 is faster
    private double secPerVsec = 1.0;
    
    // The constructor has a width of 1000 pixels and a height of 750 pixels
    public EarthWorld(double metersPerPixel) {
    	super(INITIAL_WINDOW_WIDTH, INITIAL_WINDOW_HEIGHT);
    	turtleGraphicsWindow.setTitle("EarthWorld (" + BotParams.VERSION + ")");
        setMetersPerPixel(metersPerPixel);
    }
    
    public void setMetersPerPixel(double metersPerPixel) {
        System.out.println("setMetersPerPixel(" + metersPerPixel + ")");
        this.metersPerPixel = metersPerPixel;
        double earthRadiusPixels = EARTH_RADIUS_METERS/metersPerPixel;
        // The center sits one radius below the origin. At 1.5e6 m/px the radius is about 4.247 px,
        // so the center is (0, -4.247).
        centerPixelPoint = new TGPoint(0.0, -earthRadiusPixels);
        // The cast applies after the multiply: 8.494 truncates to an 8 px bounding size.
        int ellipseBoundingSize = (int) (earthRadiusPixels * 2);
        TGCanvas canvas = turtleGraphicsWindow.getCanvas();
        AnimationSchedule animationSchedule = AnimationSchedule.getTheOneAnimationSchedule();
        // Queued animation actions drain before the canvas is cleaned and the earth is redrawn.
        animationSchedule.waitForEmptyActionList();
        canvas.clean();
        canvas.addGraphOp(new TGEllipseOp(
            centerPixelPoint, ellipseBoundingSize, ellipseBoundingSize, Color.gray, 2, 0));
    }
    
    public double getMetersPerPixel() {
        return this.metersPerPixel;
    }
    
    @Override
    public TGCanvas getCanvas() {
        return turtleGraphicsWindow.getCanvas();
    }
    
    // Coverts meters per second to pixels per virtual second
    public double mpsToPixelsPerVsec(double earthMPS) {
    	 
        // convert MPS to pixels per second
        double pixelMPS = (earthMPS/metersPerPixel);
        
        // convert pixels per second to pixels per virtual second
        pixelMPS = pixelMPS*secPerVsec;
        
        // return in terms of pixelsPerVsec
        return pixelMPS;
    }
    
    // Helper method to convert earth distance to pixels distance
    public double earthToPixelDistance(double earthDistance) {
    	return earthDistance/metersPerPixel;
    }
    
    // Helper method to convert pixel distance to earth distance
    public double pixelToEarthDistance(double pixelDistance) {
    	return pixelDistance*metersPerPixel;
    }
    
    /**
     * Earth points are meters with the origin at earth's center. Example: y 384.4e6 at 1.5e6 m/px
     * is 256.27 px, plus -4.247, about 252.0.
     */
    public TGPoint earthToPixelPoint(TGPoint earthPoint) {
    	double pixelX = (centerPixelPoint.x + earthPoint.x/metersPerPixel);
    	double pixelY = (centerPixelPoint.y + earthPoint.y/metersPerPixel);
    	
    	return new TGPoint(pixelX, pixelY);
    }
    
    /**
     * Inverse of earthToPixelPoint at the current scale.
     */
    public TGPoint pixelToEarthPoint(TGPoint pixelPoint) {
    	double earthX = (pixelPoint.x - centerPixelPoint.x)*metersPerPixel;
    	double earthY = (pixelPoint.y - centerPixelPoint.y)*metersPerPixel;
    	
    	return new TGPoint(earthX, earthY);
    }
    
    // Gravity in pixels per virtual second squared
    public double gravityPixelsPerVsec2(TGPoint earthPoint) {
    	
    	// compute the distance from ball to center of earth
    	double earthDistance = Math.sqrt((earthPoint.x * earthPoint.x) +
                (earthPoint.y * earthPoint.y));
    	
        // Example at moon distance: 60.34 radii, g about 0.002694 m/s². Times 1e10 (secPerVsec
        // squared), divided by 1.5e6, gives about 17.96 px/vsec². A distance of zero gives
        // infinity.
        double earthDistanceInRadii = earthDistance/EARTH_RADIUS_METERS;
        
        // Gravity = acceleration due to gravity / (earth radii)^2
        double gravityMPS2 = GRAVITY_MPS2 / (earthDistanceInRadii * earthDistanceInRadii);
        
        // convert gravity to pixels per second squared, then multiply by secPerVsec squared to get in
        // terms of pixels per virtual second squared
        return ((gravityMPS2/metersPerPixel)*secPerVsec*secPerVsec);
    }
    
    /**
     * Returns a vector in meters per virtual second squared, not pixels. A point at the origin
     * yields NaN components.
     */
    public TGPoint gravityAcceleration(TGPoint earthPoint) {

        // compute the distance from ball to center of earth
        double earthDistance = Math.sqrt((earthPoint.x * earthPoint.x) +
                                         (earthPoint.y * earthPoint.y));
        
        double earthDistanceInRadii = earthDistance/EARTH_RADIUS_METERS;
        
        // Gravity = acceleration due to gravity / (earth radii)^2
        double gravityMPS2 = GRAVITY_MPS2 / (earthDistanceInRadii * earthDistanceInRadii);
        
        // multiply by secPerVsec squared to get in terms of meters per virtual second squared
        double gravityMetersPerVsec2 = gravityMPS2*secPerVsec*secPerVsec;

        // <deltaX, deltaY> = <distance*cosine, distance*sine>
        double sine = -earthPoint.y / earthDistance;
        // Negated so the vector points from the point toward earth's center.
        double cosine = -earthPoint.x / earthDistance;
        
        return new TGPoint(gravityMetersPerVsec2 * cosine, gravityMetersPerVsec2 * sine);
    }    
    
    public void setSecPerVsec(double secPerVsec) {
    	this.secPerVsec = secPerVsec;
    }
    
    /**
     * Returns secPerVsec.
     */
    public double getSecPerVsec() {
    	return this.secPerVsec;
    }
    
    public TGPoint getCenterPixelPoint() {
        return centerPixelPoint;
    }
    
    /**
     * Removal is scheduled relative to the bot's last scheduled animation action.
     */
    public void removeProjectileBot(ProjectileBot projectileBot) {
        AnimationSchedule animationSchedule = AnimationSchedule.getTheOneAnimationSchedule();
        animationSchedule.scheduleRemoveAction(
            projectileBot.getSprite(), 
            projectileBot.getLastScheduledAnimationAction(), 
            getCanvas());     
    }

    /**
     * False only when the bot's edge is past a world edge and its heading moves further out on
     * that axis. A bot beyond an edge but heading back counts as on canvas.
     */
    public boolean onCanvas(ProjectileBot projectileBot) {
        TGPoint worldBottomLeftPoint = getBottomLeftPoint();
        int worldWidth = getWidth();
        int worldHeight = getHeight();
        TGPoint currentPoint = projectileBot.getPoint();    
        double headingInRadians = projectileBot.getHeadingInRadians();
        double sine   = Math.sin(headingInRadians);    
        double cosine = Math.cos(headingInRadians);
        
        if ((currentPoint.x - projectileBot.getRadius()) < worldBottomLeftPoint.x && cosine < 0) {
            return false;
        } else if ((worldBottomLeftPoint.x + worldWidth) <= (currentPoint.x + projectileBot.getRadius()) && 
                   cosine > 0) {
            return false;
        }
        if ((currentPoint.y - projectileBot.getRadius()) < worldBottomLeftPoint.y && sine < 0) {
            return false;
        } else if ((worldBottomLeftPoint.y + worldHeight) <= (currentPoint.y + projectileBot.getRadius()) && 
                   sine > 0) {
            return false;
        }
        return true;
    }
}
