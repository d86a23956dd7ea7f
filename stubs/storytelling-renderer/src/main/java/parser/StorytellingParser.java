// Stand-in for the storytelling engine's page renderer (not available here): reads a page file as XML; the root's id and background-color attributes and its text
// make the plain stage.
package parser;

import com.raltalor.purple.storytellingengine.android.Navigator;
import com.raltalor.purple.storytellingengine.android.StorytellingParserException;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.stage.Stage;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import model.PageModel;
import org.w3c.dom.Element;
import source.StorytellingSource;

public class StorytellingParser {
    public AbstractWidgetController<?, ?> parse(Navigator engine, StorytellingSource source, Object parent)
            throws StorytellingParserException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(source.getData())).getDocumentElement();
        } catch (Exception e) {
            throw new StorytellingParserException("Cannot parse " + source.getFilename(), e);
        }
        String id = root.hasAttribute("id") ? root.getAttribute("id") : source.getFilename();
        String color = root.hasAttribute("background-color") ? root.getAttribute("background-color") : null;
        return new Stage(id, new PageModel(color == null ? null : new PageModel.Background(color)), root.getTextContent().trim());
    }
}
