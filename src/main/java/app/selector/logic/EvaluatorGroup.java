/*
 * Combines jsoup Evaluators into composite selectors: AndEvaluator matches an element only when
 * every child evaluator does, and OrEvaluator when any child does. Both loop over the shared
 * evaluators list only up to the cached count. So each change to the list must be followed by
 * updateCount, or matches skips the new entries. toString joins the children with a space for AND
 * and a comma for OR, mirroring CSS selector syntax.
 */
package app.selector.logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

public abstract class EvaluatorGroup extends Evaluator {
    public int count = 0;
    public final ArrayList<Evaluator> evaluators = new ArrayList<Evaluator>();

    public void updateCount() {
        count = evaluators.size();
    }

    public static final class AndEvaluator extends EvaluatorGroup {
        public AndEvaluator(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        public AndEvaluator(Collection<Evaluator> evaluators) {
            this.evaluators.addAll(evaluators);
            updateCount();
        }

        @Override
        public boolean matches(Element root, Element element) {
            // With no children the loop never runs and the result is true, so an empty AND matches
            // every element.
            for(int i = 0; i < count; i++) {
                Evaluator evaluator = this.evaluators.get(i);
                if (!evaluator.matches(root, element)) return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, " ");
        }
    }

    public static final class OrEvaluator extends EvaluatorGroup {
        public OrEvaluator(Evaluator... evaluators) {
            List<Evaluator> orEvaluators = Arrays.asList(evaluators);
            if (count > 1) {
                this.evaluators.add(new AndEvaluator(orEvaluators));
            } else {
                this.evaluators.addAll(orEvaluators);
            }
            updateCount();
        }

        public void add(Evaluator evaluator) {
            evaluators.add(evaluator);
            updateCount();
        }

        public OrEvaluator() {}

        @Override
        public boolean matches(Element root, Element element) {
            // Returns at the first child that matches; with no children the result is false, so an
            // empty OR matches nothing.
            for(int i = 0; i < count; i++) {
                Evaluator evaluator = this.evaluators.get(i);
                if (evaluator.matches(root, element)) return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, ", ");
        }

    }
}
