package unnamed;

/**
 * Draws jagged lines from origin to each point, one branch per point, with small side sparks.
 */
public final class LightningEffect extends Effect
{
    /**
     * Mau cua duong
     */
    private int[] colors = {0xFCFCFD, 0xAAB7FC};
    
    /*
     * Nhung Node phai vuot qua
     */
    private ObjectList points = new ObjectList();
    
    /*
     * Cac nhanh, moi diem mot nhanh
     */
    private ObjectList[] branches;
    
    /*
     * Node ban dau
     */
    private Node origin;
    
    /**
     * Thoi gian dich origin lan cuoi
     */
    private long lastTick = 0;
    
    /**
     * Cac diem da theo thu tu
     */
    private boolean ordered = false;
    
    private boolean animate = true;
    private int age = 0;
    private int frame = 0;
    private int drawn = 0;
    private int drawLimit = 7;
    
    public static void spawn(ObjectList points, Node origin, int color)
    {
	LightningEffect lightning = new LightningEffect();
	lightning.colors[1] = color;
	
	// Bo cac diem qua xa origin
	for(int i = 0; i < points.size(); i++)
	{
	    Node point = (Node)points.elementAt(i);
	    if(point == null || (MathUtil.abs(point.x - origin.x) < 100 && MathUtil.abs(point.y - origin.y) < 50))
		continue;
	    
	    points.removeElementAt(i);
	    i--;
	}
	
	lightning.build(points, origin, true);
	Effect.active.addElement(lightning);
    }
    
    /*
     * Tao cac nhanh tu origin den tung diem
     */
    private void build(ObjectList points, Node origin, boolean ordered)
    {
	// An empty list leaves branches as they were, null on a first build, which draw tolerates.
	if(points.size() == 0)
	    return;
	
	this.ordered = ordered;

	// is not ordered, sort theo x
	if(!ordered)
	{
	    int size = points.size();
	    
	    // Sorts by ascending x in place, so the caller's list is reordered.
	    for(int i = 0; i < size - 1; i++)
	    {
		Node target1 = (Node)points.elementAt(i);
		
		for(int j = i + 1; j < size; j++)
		{
		    Node target2 = (Node)points.elementAt(j);
		    
		    if(target1.x > target2.x)
		    {
			points.setElementAt(target1, j);
			points.setElementAt(target2, i);
			
			target1 = target2;
		    }
		}
	    }
	}
	
	this.points = points;
	this.origin = origin;
	
	/*
	 * Mỗi node lưu parent là chỉ số node cha trong nhánh
	 */
	branches = new ObjectList[points.size()];
	for(int i = 0; i < branches.length; i++)
	    branches[i] = new ObjectList();
	
	origin.parent = -1;
	branches[0].addElement(origin);
	
	/*
	 * 1. unordered: chọn ngẫu nhiên 1 điểm chưa được chọn
	 * 2. ordered: point++
	 */
	int point = -1;
	int done = 0;
	while(done < points.size())
	{
	    int free = 0;
	    int startX = origin.x;
	    int startY = origin.y;
	    int direction, distance;
	    
	    // In ordered mode each segment starts from the previous point, forming a chain.
	    if(ordered && point != -1)
	    {
		Node previous = (Node)points.elementAt(point);
		startX = previous.x;
		startY = previous.y;
	    }
	    
	    if(!ordered)
	    {
		// Picks at random among points whose state is -1 and marks the pick 0, so each point is
		// taken once per build.
		
		for(int k = 0; k < points.size(); k++)
		    if(((Node)points.elementAt(k)).state == -1)
			free++;
		
		point = -1;
		
		if(free != 0)
		{
		    int choice = MathUtil.random(free);
		    
		    int seen = 0;

		    for(int k = 0; k < points.size(); k++)
		    {
			Node node = (Node)points.elementAt(k);
			if(node.state != -1)
			    continue;
			
			if(choice == seen)
			{
			    point = k;
			    node.state = 0;
			    break;
			}
			
			seen++;
		    }
		}
	    }
	    else
		point++;
	    
	    // Branch 0 holds origin, so its first node links to index 0. Other branches start empty,
	    // so their first node gets parent -1 and no line.
	    int parentIndex = branches[point].size() - 1;
	    
	    Node target = (Node)points.elementAt(point);
	    // y is negated because screen y grows downward.
	    direction = MathUtil.angle((target.x - startX), -(target.y - startY));
	    distance = 10 + MathUtil.random(15);
	    
	    int step = 0;
	    
	    while(true)
	    {
		// Step 0 has no offset, so every branch starts exactly on its start point.
		int angle = 0;
		
		if(step != 0)
		{
		    // gen direction ngau nhien theo huong direction
		    angle = direction - 5 + MathUtil.random(10);
		}
		
		int angleIndex = MathUtil.normalizeAngle(angle);
		
		// The shift divides by 1024.
		int dx = distance * step * MathUtil.cos(angleIndex) >> 10;
		int dy = -(distance * step * MathUtil.sin(angleIndex)) >> 10;
		
		// them vao nhanh
		Node node = new Node(startX + dx, startY + dy, parentIndex++);
		branches[point].addElement(node);
		
		// Dung khi da toi gan diem dich
		if(MathUtil.distance(startX, startY, startX + dx, startY + dy) >= MathUtil.distance(startX, startY, target.x, target.y) - 20)
		{
		    done++;
		    break;
		}
		
		step++;
	    }
	}
	
	// Noi diem dich vao cuoi nhanh, them cac nhanh phu
	for(int i = 0; i < branches.length; i++)
	{
	    int size = branches[i].size();
	    Node end = (Node)points.elementAt(i);
	    
	    end.parent = (byte)(branches[i].size() - 1);
	    end.state = -1;
	    
	    Node tip = new Node(end.x, end.y, end.parent);
	    tip.state = -1;
	    branches[i].addElement(tip);
	    
	    for(int j = 1; j < size; j++)
	    {
		Node node = (Node)branches[i].elementAt(j); 
		
		// Each interior node gets at most one spark, linked back to it.
		for(int count = MathUtil.random(2), k = 0; k < count; k++)
		{
		    int branchAngle = 180 + MathUtil.random(180);
		    int branchLength = 5 + MathUtil.random(10);
		    
		    int dx = branchLength * MathUtil.cos(MathUtil.normalizeAngle(branchAngle)) >> 10;
		    int dy = -(branchLength * MathUtil.sin(MathUtil.normalizeAngle(branchAngle))) >> 10;
		    
		    Node spark = new Node(node.x + dx, node.y + dy, j);
		    spark.state = 0;
		    branches[i].addElement(spark);
		}
	    }
	}
    }

    public void update()
    {
	if(origin == null)
	{
	    Effect.waiting.addElement(this);
	    return;
	}
	
	try
	{
	    // Rebuilds only on odd ticks. Reset states let unordered selection pick every point again.
	    if(main.canvas.tick % 2 == 1)
	    {
		origin.parent = -1;
		origin.state = -1;
		
		for(int i = 0; i < points.size(); i++)
		{
		    Node point = (Node)points.elementAt(i);
		    point.state = -1;
		    point.parent = -1;
		}
		
		// Tre chuyen dong mot tia hieu ung
		if(ordered && animate && points.size() > 1 && System.currentTimeMillis() / 10 - lastTick > 30)
		{
		    lastTick = System.currentTimeMillis() / 10;
		    
		    // Dich origin sang diem dau tien
		    origin = (Node)points.elementAt(0);
		    points.removeElementAt(0);
		}
		
		// Tao lai cac nhanh
		this.build(points, origin, ordered);
		
		// age > 3 first holds on the fifth rebuild, when the effect leaves the active list.
		if(age > 3)
		{
		    drawLimit = 7;
		    
		    Effect.active.removeElement(this);
		}
		
		age++;
		
		return;
	    }
	}
	catch(Exception exception)
	{
	    exception.printStackTrace();
	}
    }
    
    public void draw(Graphics2 g)
    {
	drawn = 0;
	
	frame++;
	
	if(frame >= 12)
	    frame = 0;
	
	if(branches != null)
	{
	    for(int i = 0; i < branches.length; i++)
	    {
		// vẽ từ node con đến node cha
		for(int j = 0; j < branches[i].size(); j++)
		{
		    Node guidebook = (Node)branches[i].elementAt(j);
		    if(guidebook.parent < 0 || guidebook.parent >= branches[i].size())
			continue;
		    
		    Node target = (Node)branches[i].elementAt(guidebook.parent);
		    // Neu node ve ko trong khung hinh, khong can ve
		    if(main.canvas.isOnScreen(guidebook.x, guidebook.y) && main.canvas.isOnScreen(target.x, target.y))
		    {
			// Vẽ ngoài trước
			g.setColor(colors[0]);
			g.drawLine(guidebook.x, guidebook.y, target.x, target.y);
			
			if(guidebook.state == -1)
			{
			    g.setColor(colors[1]);
			    g.drawLine(guidebook.x - 1, guidebook.y, target.x - 1, target.y);
			    if(ordered && animate)
				g.drawLine(guidebook.x + 1, guidebook.y, target.x + 1, target.y);
			}
		    }
		    
		    // Gioi han so doan ve moi lan, tang dan
		    if(ordered && animate)
		    {
			drawn++;
			
			if(drawn >= drawLimit)
			{
			    drawLimit += 7;
			    return;
			}
		    }
		}
	    }
	}
    }
}
