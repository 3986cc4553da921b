/*
 * Checks the two evaluator groups against a three-element jsoup document. An AND group matches
 * only the elements that every part accepts. An OR group matches the elements that any part
 * accepts, including parts added after construction. An empty OR group matches nothing.
 */
package app.selector.logic;

import static org.junit.Assert.assertEquals;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;
import org.junit.Test;

public class EvaluatorGroupTest {

    @Test
    public void andNeedsEveryPartAndOrAnyPart() {
        Document doc = Jsoup.parse("<p class=a>1</p><p class=b>2</p><span class=a>3</span>");
        Evaluator p = new Evaluator.Tag("p");
        Evaluator a = new Evaluator.Class("a");

        assertEquals("1", Collector.collect(new EvaluatorGroup.AndEvaluator(p, a), doc).text());
        EvaluatorGroup.OrEvaluator or = new EvaluatorGroup.OrEvaluator(new Evaluator.Tag("span"));
        or.add(new Evaluator.Class("b"));
        assertEquals("2 3", Collector.collect(or, doc).text());
        assertEquals(0, Collector.collect(new EvaluatorGroup.OrEvaluator(), doc).size());
    }
}
