/*
 * Holds an article with id, title, content, image, author and add_time as a long. Its
 * constructors, toString and initFieldsWithJSON follow the same pattern as the sibling models and
 * add nothing to the inherited JsonObjectModel behaviour.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class Article extends JsonObjectModel {
    public long article_id;
    public String title;
    public String content;
    public String image;
    public long add_time;
    public String author;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Article() {
    }

    public Article(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Article(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
