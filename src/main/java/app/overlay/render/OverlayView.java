package app.overlay.render;

import android.opengl.Matrix;

import app.engine.EngineConfig;
import app.engine.GlErrorChecker;
import app.math.Matrix4;

/**
 * Renders the widget tree in pixel space with the origin moved to the top-left corner and y
 * flipped via translation.
 */
public class OverlayView {
	private ListNode viewport;
	private EngineConfig game;
	private GlProgram[] renderers = new GlProgram[2];
	private Matrix4 modelViewProjectionMatrix;
	private float viewWidth, viewHeight;
	private MatrixStack matrixStack;
	
	public OverlayView(ListNode root, EngineConfig game) {
		this.modelViewProjectionMatrix = new Matrix4();
		this.viewport = root;
		this.game = game;
		this.matrixStack = new MatrixStack(30);
	}
	
	private void renderNode(BaseWidget v) {
		if( v.surface != null ) {
			if( v.surface instanceof TexturedMesh ) {
				TexturedMesh texturedMesh = (TexturedMesh)v.surface;
				if( texturedMesh.texture != null ) {
					// rendererIndex picks the renderer slot: 0 for the fixed quad, 1 for
					// the grid. Any other value throws an index error.
					renderers[texturedMesh.rendererIndex].draw( v, texturedMesh, matrixStack.current() );
				}
			} else if( v.surface instanceof TextLabel ) {
				TextLabel label = (TextLabel)v.surface;
				game.font.drawText( label.text, label.color, label.size, label.shadow, matrixStack.current(), label.align );
			}
		}
	}
	
	private void renderTree(BaseWidget v) {
		// Non-touchable widgets are skipped together with their whole subtree.
		if( !v.touchable ) return;
		
		matrixStack.push();
		
			// Top is negated because the projection has y up while widget bounds grow downward.
			matrixStack.translate( v.bounds.left, -v.bounds.top ); //v.bounds are relative to parent
			
			renderNode( v );
			
			for( int i = 0; i < v.children.length; i++ ) {
				renderTree( v.children[i] );
			}
		// Every push is matched here, so the tree depth must stay within the stack capacity of 30.
		matrixStack.pop();
	}
	
	private void releaseRenderers() {
		if( renderers[0] != null ) {
			renderers[0].delete();
			renderers[0] = null;
		}
		if( renderers[1] != null ) {
			renderers[1].delete();
			renderers[1] = null;
		}
	}
	
	public void init() {
		try {
			//init renderers
			renderers[0] = new OverlayProgramFixed();
			renderers[1] = new OverlayProgramGrid();
			
			GlErrorChecker.checkGlError("OverlayView:constructor failed");
		} catch( Exception e ) {
			// On any failure both renderers are released and the error goes on to the caller, so
			// the cause shows rather than a null renderer slot in renderNode later.
			releaseRenderers();
			throw e;
		}
	}
	
	public void resize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		
		//resize projection matrix
		Matrix.orthoM( modelViewProjectionMatrix.values, 0, 0.0f, viewWidth, 0.0f, viewHeight, 0, 1 );
		
		//resize view bounds
		viewport.setBounds( 0.0f, 0.0f, viewWidth, viewHeight );
	}
	
	public void render() {
		//reset matrix stack
		matrixStack.reset();
		
		//projection matrix
		matrixStack.setCurrent( modelViewProjectionMatrix );
		
			//shift origin to top left
			matrixStack.translate( 0, viewHeight );
			
			//render view tree
			renderTree( this.viewport );
			
		GlErrorChecker.checkGlError("OverlayView::render");
	}
}
