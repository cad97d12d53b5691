/* Stand-in for the maker's framework class mellano.core.expr.CoreExpr, the expression engine: a small
 * working replacement written from its callers (com.dalvatec.expr, cbo.Field), called members only.
 * No served expression library reads this syntax (data paths such as $DB:obj(f='x'):p are operands)
 * or keeps the XML tree that the program caches, so the engine is written here. It parses an
 * expression into an XML tree (the prepared form the handler caches, toXml/fromXml), checks its data
 * paths (validate) and evaluates it: data paths through CoreDataPath, functions, named expressions
 * and the program's own types through the registered IExprHandler.
 *
 * Syntax: literals 12, 1.5, 'text' ('' is a quote), "text", true, false, null; a data path
 * $Context:path... or a bare path (title, case2site:name) read from the default context; operators
 * or || and && not ! = == != <> < <= > >= + - * / and parentheses (+ with a text operand joins
 * text; a null operand gives null, and only = and != compare it); functions countFlex, count,
 * toString, toDate, toMoney, toFocus, toCdo, toCdoCol, toDecimal, item (a session item) and env (an
 * environment item); a named expression domain.name(arg, ...), whose text names its parameters.
 * The system property mellano.expr.trace sets the ExprTrace options. */
package mellano.core.expr;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.datapath.CoreDataPath;

import org.jdom.Element;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoreExpr
{
    private static final ArrayList s_Handlers = new ArrayList();
    private static final String[] FUNCTIONS = { "countFlex", "count", "toString", "toDate", "toMoney", "toFocus",
        "toCdo", "toCdoCol", "toDecimal", "item", "env" };
    private static final int[] MAX_ARGS = { 3, 1, 3, 1, 1, 2, 1, 1, 1, 1, 1 };
    private static final String[] COMPARISONS = { "==", "!=", "<>", "<=", ">=", "=", "<", ">" };

    private Element m_Tree;
    private String m_strExpression;
    private String m_strDefaultContext;
    private Object m_LastResult;
    private int m_nExprNotification;
    private int m_nCollectionNotification;
    private final ArrayList m_Notifications = new ArrayList();

    public CoreExpr()
    {
    }

    /** Registers the handler that functions, named expressions and the prepared cache go to. */
    public static synchronized void addExprHandler(IExprHandler handler)
    {
        s_Handlers.add(handler);
    }

    private static synchronized IExprHandler handler()
    {
        if (s_Handlers.isEmpty())
            throw error("EXPR_NO_HANDLER");
        return (IExprHandler) s_Handlers.get(s_Handlers.size() - 1);
    }

    /** Parses an expression, or takes it from the handler's cache, as the one evaluate(session, map) runs. */
    public void prepare(CoreSession session, String defaultBaseObject, String expression)
    {
        m_Tree = prepareTree(session, expression);
        m_strExpression = expression;
        m_strDefaultContext = defaultBaseObject;
    }

    /** Prepares the expression and checks each of its data paths against the contexts. */
    public void validate(CoreSession session, Map contexts, String defaultBaseObject, String expression)
    {
        prepare(session, defaultBaseObject, expression);
        validatePaths(session, contexts, defaultBaseObject, m_Tree);
    }

    public Object evaluate(CoreSession session, Map contexts, String defaultContext, String expression)
    {
        prepare(session, defaultContext, expression);
        return evaluate(session, contexts);
    }

    /** Evaluates the most recently prepared expression against the contexts. */
    public Object evaluate(CoreSession session, Map contexts)
    {
        if (m_Tree == null)
            throw error("EXPR_NOT_PREPARED");
        m_LastResult = new Evaluation(session, contexts).eval(m_Tree, null);
        if (m_nExprNotification != 0)
            m_Notifications.add(new ExprEvalNotification(m_strExpression, m_LastResult));
        return m_LastResult;
    }

    /**
     * Evaluates each expression into results; a failure goes into errors at the same index.
     * @return true when every expression was evaluated
     */
    public boolean evaluate(CoreSession session, Map contexts, String defaultContext, String[] expressions,
        CoreRuntimeException[] errors, Object[] results)
    {
        boolean bAll = true;
        for (int i = 0; i < expressions.length; i++)
        {
            try
            {
                results[i] = evaluate(session, contexts, defaultContext, expressions[i]);
            }
            catch (CoreRuntimeException e)
            {
                errors[i] = e;
                bAll = false;
            }
        }
        return bAll;
    }

    /** The last result as a boolean: false for null, zero, and text other than "true". */
    public boolean booleanValue()
    {
        return truth(m_LastResult);
    }

    public mellano.core.jdom.Element toXml(CoreSession session)
    {
        if (m_Tree == null)
            throw error("EXPR_NOT_PREPARED");
        return (mellano.core.jdom.Element) m_Tree.clone();
    }

    /** The XML tree of an expression as written (named expressions are not looked up). */
    public static mellano.core.jdom.Element toXml(CoreSession session, String expression)
    {
        return (mellano.core.jdom.Element) new Parser(session, expression, null, false).parse();
    }

    public static String fromXml(Element node)
    {
        String kind = node.getName();
        List children = node.getChildren();
        if (kind.equals("Const"))
            return "string".equals(node.getAttributeValue("type")) ? "'" + node.getText().replace("'", "''") + "'"
                : node.getText();
        if (kind.equals("Path") || kind.equals("Param"))
            return node.getText();
        if (kind.equals("Op"))
        {
            String op = node.getAttributeValue("name");
            if (children.size() == 1)
                return (op.equals("neg") ? "-" : op + " ") + fromXml((Element) children.get(0));
            return "(" + fromXml((Element) children.get(0)) + " " + op + " " + fromXml((Element) children.get(1)) + ")";
        }
        if (!kind.equals("Func") && !kind.equals("Named"))
            throw error("EXPR_INVALID_XML", kind);
        StringBuffer text = new StringBuffer(node.getAttributeValue("name")).append('(');
        if (kind.equals("Named"))
            text.insert(0, node.getAttributeValue("domain") + ".");
        String sep = "";
        for (Iterator it = children.iterator(); it.hasNext();)
        {
            Element arg = (Element) it.next();
            if (!arg.getName().equals("Body"))
            {
                text.append(sep).append(fromXml(arg));
                sep = ", ";
            }
        }
        return text.append(')').toString();
    }

    public ExprEvalNotification[] getEvalNotifications()
    {
        return (ExprEvalNotification[]) m_Notifications.toArray(new ExprEvalNotification[0]);
    }

    public void clearEvalNotifications()
    {
        m_Notifications.clear();
    }

    /** A state other than 0 records a notification for each evaluated expression. */
    public void setEvalExprNotification(int nState)
    {
        m_nExprNotification = nState;
    }

    /** A state other than 0 records a notification for each element of a collection a path reads. */
    public void setEvalCollectionElmNotification(int nState)
    {
        m_nCollectionNotification = nState;
    }

    private static Element prepareTree(CoreSession session, String expression)
    {
        IExprHandler handler = handler();
        boolean bCache = handler.isExprCacheEnabled();
        if (bCache)
        {
            PreparedExprObject cached = handler.getPreparedExpression(session, expression);
            if (cached != null)
                return cached.getPassback().getTree();
        }
        Parser parser = new Parser(session, expression, null, true);
        Element tree = parser.parse();
        if (bCache)
            handler.putPreparedExpression(session, expression, null, !parser.m_SubExprMap.isEmpty(), false,
                new PreparedExprPassback(tree), new HashMap(), parser.m_DefParamMap, parser.m_SubExprMap);
        return tree;
    }

    private static void validatePaths(CoreSession session, Map contexts, String defaultContext, Element node)
    {
        if (node.getName().equals("Path"))
            CoreDataPath.validatePath(session, contexts, defaultContext, node.getText());
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
            validatePaths(session, contexts, defaultContext, (Element) it.next());
    }

    static CoreRuntimeException error(String key, String... params)
    {
        return new CoreRuntimeException(LStr.make(key, params));
    }

    static Element node(String kind, String name)
    {
        Element node = new mellano.core.jdom.Element(kind);
        if (name != null)
            node.setAttribute("name", name);
        return node;
    }

    static boolean truth(Object value)
    {
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        if (value instanceof Number)
            return new BigDecimal(value.toString()).signum() != 0;
        return value != null && value.toString().trim().equalsIgnoreCase("true");
    }

    private static BigDecimal decimal(Object value)
    {
        try
        {
            return new BigDecimal(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** A parameter's value as its declared type: a number or truth value given as text is read as one. */
    static Object typed(String type, Object value)
    {
        if (!(value instanceof String) || type == null)
            return value;
        String name = type.toLowerCase();
        BigDecimal number = decimal(value);
        if (number != null && (name.equals("integer") || name.equals("int") || name.equals("long")))
            return Integer.valueOf(number.intValue());
        if (number != null && (name.equals("decimal") || name.equals("number") || name.equals("numeric")
            || name.equals("float") || name.equals("double")))
            return number;
        return name.equals("boolean") ? Boolean.valueOf(truth(value)) : value;
    }

    /**
     * Compares two operands with a comparison operator code, the codes the process engine maps its
     * condition operators to: 58 &lt;, 59 &lt;=, 60 !=, 61 &gt;, 62 &gt;=, 64 =, 12 starts with,
     * 14 ends with, 15 contains. A null operand is equal only to null, and unordered otherwise.
     */
    public Boolean compareObjects(CoreSession session, Object lhs, Object rhs, int operator)
    {
        if (operator == 64 || operator == 60)
        {
            boolean equal = lhs == null ? rhs == null : rhs != null && compare(lhs, rhs) == 0;
            return Boolean.valueOf(equal == (operator == 64));
        }
        if (lhs == null || rhs == null)
            return Boolean.FALSE;
        String text = lhs.toString(), part = rhs.toString();
        switch (operator)
        {
            case 58: return Boolean.valueOf(compare(lhs, rhs) < 0);
            case 59: return Boolean.valueOf(compare(lhs, rhs) <= 0);
            case 61: return Boolean.valueOf(compare(lhs, rhs) > 0);
            case 62: return Boolean.valueOf(compare(lhs, rhs) >= 0);
            case 12: return Boolean.valueOf(text.startsWith(part));
            case 14: return Boolean.valueOf(text.endsWith(part));
            case 15: return Boolean.valueOf(text.indexOf(part) >= 0);
            default: throw new CoreRuntimeException(LStr.make("EXPR_UNKNOWN_OPERATOR", String.valueOf(operator)));
        }
    }

    /** Orders two values that are not null: as numbers where both read as one, as times, else as text. */
    static int compare(Object a, Object b)
    {
        if (a instanceof Number || b instanceof Number)
        {
            BigDecimal x = decimal(a), y = decimal(b);
            if (x != null && y != null)
                return x.compareTo(y);
        }
        if (a instanceof Boolean || b instanceof Boolean)
            return Boolean.compare(truth(a), truth(b));
        if (a instanceof Calendar)
            a = ((Calendar) a).getTime();
        if (b instanceof Calendar)
            b = ((Calendar) b).getTime();
        if (a instanceof Date && b instanceof Date)
            return ((Date) a).compareTo((Date) b);
        return a.toString().compareTo(b.toString());
    }

    static Object arithmetic(String op, Object a, Object b)
    {
        if (a == null || b == null)
            return null;
        if (op.equals("+") && (a instanceof String || b instanceof String))
            return a.toString() + b.toString();
        BigDecimal x = decimal(a), y = decimal(b);
        if (x == null || y == null)
            throw error("EXPR_INVALID_OPERAND_TYPE", op, (x == null ? a : b).toString());
        BigDecimal result;
        if (op.equals("+"))
            result = x.add(y);
        else if (op.equals("-"))
            result = x.subtract(y);
        else if (op.equals("*"))
            result = x.multiply(y);
        else if (y.signum() == 0)
            throw error("EXPR_DIVIDE_BY_ZERO");
        else
            return x.divide(y, MathContext.DECIMAL64).stripTrailingZeros();
        if (a instanceof Integer && b instanceof Integer && result.unscaledValue().bitLength() < 32)
            return Integer.valueOf(result.intValue());
        return result;
    }

    /** Recursive descent over the text; each rule gives an XML node. */
    static class Parser
    {
        private final CoreSession m_Session;
        private final String m_Text;
        private final Set m_Params;
        private final boolean m_bExpand;
        private int m_Pos;
        /** per named expression used ("domain.name"): its text, and its parameter defaults */
        final HashMap m_SubExprMap = new HashMap();
        final HashMap m_DefParamMap = new HashMap();

        Parser(CoreSession session, String text, Set params, boolean bExpand)
        {
            m_Session = session;
            m_Text = text == null ? "" : text;
            m_Params = params;
            m_bExpand = bExpand;
        }

        Element parse()
        {
            Element tree = or();
            skipSpace();
            if (m_Pos < m_Text.length())
                throw syntaxError();
            return tree;
        }

        private CoreRuntimeException syntaxError()
        {
            return error("EXPR_SYNTAX_ERROR", m_Text, String.valueOf(m_Pos + 1));
        }

        private void skipSpace()
        {
            while (m_Pos < m_Text.length() && Character.isWhitespace(m_Text.charAt(m_Pos)))
                m_Pos++;
        }

        private boolean eat(String op)
        {
            skipSpace();
            if (!m_Text.startsWith(op, m_Pos))
                return false;
            m_Pos += op.length();
            return true;
        }

        private boolean eatWord(String word)
        {
            skipSpace();
            int end = m_Pos + word.length();
            if (!m_Text.regionMatches(true, m_Pos, word, 0, word.length())
                || (end < m_Text.length() && isNameChar(m_Text.charAt(end))))
                return false;
            m_Pos = end;
            return true;
        }

        private static boolean isNameChar(char c)
        {
            return Character.isLetterOrDigit(c) || c == '_';
        }

        private static Element op(String name, Element a, Element b)
        {
            Element node = node("Op", name);
            node.addContent(a);
            if (b != null)
                node.addContent(b);
            return node;
        }

        private Element or()
        {
            Element left = and();
            while (eatWord("or") || eat("||"))
                left = op("or", left, and());
            return left;
        }

        private Element and()
        {
            Element left = not();
            while (eatWord("and") || eat("&&"))
                left = op("and", left, not());
            return left;
        }

        private Element not()
        {
            skipSpace();
            if (eatWord("not") || (!m_Text.startsWith("!=", m_Pos) && eat("!")))
                return op("not", not(), null);
            return comparison();
        }

        private Element comparison()
        {
            Element left = sum();
            for (int i = 0; i < COMPARISONS.length; i++)
                if (eat(COMPARISONS[i]))
                    return op(COMPARISONS[i].equals("==") ? "=" : COMPARISONS[i].equals("<>") ? "!=" : COMPARISONS[i],
                        left, sum());
            return left;
        }

        private Element sum()
        {
            Element left = product();
            while (true)
            {
                if (eat("+"))
                    left = op("+", left, product());
                else if (eat("-"))
                    left = op("-", left, product());
                else
                    return left;
            }
        }

        private Element product()
        {
            Element left = unary();
            while (true)
            {
                if (eat("*"))
                    left = op("*", left, unary());
                else if (eat("/"))
                    left = op("/", left, unary());
                else
                    return left;
            }
        }

        private Element unary()
        {
            return eat("-") ? op("neg", unary(), null) : primary();
        }

        private Element constant(String type, String text)
        {
            Element node = node("Const", null);
            node.setAttribute("type", type);
            return node.setText(text);
        }

        private Element primary()
        {
            skipSpace();
            if (m_Pos >= m_Text.length())
                throw syntaxError();
            char c = m_Text.charAt(m_Pos);
            if (c == '(')
            {
                m_Pos++;
                Element inner = or();
                if (!eat(")"))
                    throw syntaxError();
                return inner;
            }
            if (c == '\'' || c == '"')
                return constant("string", quoted());
            if (Character.isDigit(c))
            {
                int start = m_Pos;
                while (m_Pos < m_Text.length() && (Character.isDigit(m_Text.charAt(m_Pos)) || m_Text.charAt(m_Pos) == '.'))
                    m_Pos++;
                String number = m_Text.substring(start, m_Pos);
                if (decimal(number) == null)
                    throw syntaxError();
                return constant(number.indexOf('.') < 0 && number.length() < 10 ? "int" : "decimal", number);
            }
            if (c != '$' && !Character.isLetter(c) && c != '_')
                throw syntaxError();
            String word = path();
            if (word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false"))
                return constant("bool", word.toLowerCase());
            if (word.equalsIgnoreCase("null"))
                return constant("null", "");
            if (c != '$' && word.indexOf(':') < 0 && eat("("))
            {
                ArrayList args = new ArrayList();
                if (!eat(")"))
                {
                    do
                        args.add(or());
                    while (eat(","));
                    if (!eat(")"))
                        throw syntaxError();
                }
                int dot = word.indexOf('.');
                return dot < 0 ? function(word, args) : named(word.substring(0, dot), word.substring(dot + 1), args);
            }
            if (m_Params != null && m_Params.contains(word))
                return node("Param", word).setText(word);
            return node("Path", null).setText(word);
        }

        /** A quoted literal; the quote doubled stands for itself. */
        private String quoted()
        {
            char quote = m_Text.charAt(m_Pos++);
            StringBuffer text = new StringBuffer();
            while (true)
            {
                if (m_Pos >= m_Text.length())
                    throw syntaxError();
                char c = m_Text.charAt(m_Pos++);
                if (c == quote)
                {
                    if (m_Pos >= m_Text.length() || m_Text.charAt(m_Pos) != quote)
                        return text.toString();
                    m_Pos++;
                }
                text.append(c);
            }
        }

        /**
         * A data path or a name: path characters, "->", and filters in parentheses (quotes inside
         * kept). A '(' before any ':' ends a name that does not start with '$' (a call).
         */
        private String path()
        {
            int start = m_Pos, depth = 0;
            boolean bFilter = m_Text.charAt(m_Pos) == '$';
            while (m_Pos < m_Text.length())
            {
                char c = m_Text.charAt(m_Pos);
                if (depth > 0 && (c == '\'' || c == '"'))
                {
                    quoted();
                    continue;
                }
                if (c == '(' && (depth > 0 || bFilter))
                    depth++;
                else if (c == ')' && depth > 0)
                    depth--;
                else if (depth == 0 && m_Text.startsWith("->", m_Pos))
                    m_Pos++;
                else if (depth == 0 && (!isNameChar(c) && "$:.@!".indexOf(c) < 0 || m_Text.startsWith("!=", m_Pos)))
                    break;
                bFilter |= c == ':';
                m_Pos++;
            }
            return m_Text.substring(start, m_Pos);
        }

        private Element function(String name, List args)
        {
            for (int i = 0; i < FUNCTIONS.length; i++)
            {
                if (!FUNCTIONS[i].equalsIgnoreCase(name))
                    continue;
                if (args.isEmpty() || args.size() > MAX_ARGS[i])
                    throw error("EXPR_INVALID_FUNCTION_ARGUMENT_COUNT", FUNCTIONS[i], String.valueOf(args.size()));
                Element node = node("Func", FUNCTIONS[i]);
                node.addContent(args);
                return node;
            }
            throw error("EXPR_UNKNOWN_FUNCTION", name);
        }

        /** A named expression call; when expanding, its definition is added as Body: Decl per parameter, then its tree. */
        private Element named(String domain, String name, List args)
        {
            Element node = node("Named", name);
            node.setAttribute("domain", domain);
            node.addContent(args);
            if (!m_bExpand)
                return node;
            String key = domain + "." + name;
            IExprHandler handler = handler();
            PreparedExprObject prepared = handler.getPreparedNamedExpression(m_Session, key);
            if (prepared == null)
            {
                CoreNamedExpr definition = handler.getNamedExprObj(m_Session, domain, name, "", 1, null)[0];
                Element body = node("Body", null);
                HashSet names = new HashSet();
                HashMap defaults = new HashMap();
                for (Iterator it = definition.m_ParamsVector.iterator(); it.hasNext();)
                {
                    CoreNamedExprParam param = (CoreNamedExprParam) it.next();
                    Element decl = node("Decl", param.getName());
                    if (param.getDefaultValue() != null && param.getDefaultValue().length() > 0)
                        decl.setAttribute("default", param.getDefaultValue());
                    if (param.getType() != null)
                        decl.setAttribute("type", param.getType());
                    decl.setAttribute("required", param.isRequired() || definition.isAllParamRequired() ? "1" : "0");
                    body.addContent(decl);
                    names.add(param.getName());
                    defaults.put(param.getName(), param.getDefaultValue());
                }
                Parser inner = new Parser(m_Session, definition.getText(), names, true);
                body.addContent(inner.parse());
                prepared = new PreparedExprObject(definition.getText(), new PreparedExprPassback(body), new HashMap(), false, true);
                inner.m_SubExprMap.put(key, definition.getText());
                if (!defaults.isEmpty())
                    inner.m_DefParamMap.put(key, defaults);
                prepared.setSubExprMap(inner.m_SubExprMap);
                prepared.setDefParamMap(inner.m_DefParamMap);
                handler.putPreparedNamedExpression(m_Session, key, prepared);
            }
            Element body = prepared.getPassback().getTree();
            if (args.size() > body.getChildren("Decl").size())
                throw error("EXPR_INVALID_FUNCTION_ARGUMENT_COUNT", key, String.valueOf(args.size()));
            m_SubExprMap.putAll(prepared.getSubExprMap());
            m_DefParamMap.putAll(prepared.getDefParamMap());
            node.addContent((Element) body.clone());
            return node;
        }
    }

    /** One evaluation of a prepared tree against the contexts. */
    private class Evaluation
    {
        private final CoreSession m_Session;
        private final Map m_Contexts;
        private final ExprTrace m_Trace = new ExprTrace(Integer.getInteger("mellano.expr.trace", 0).intValue());

        Evaluation(CoreSession session, Map contexts)
        {
            m_Session = session;
            m_Contexts = contexts;
        }

        Object eval(Element node, Map params)
        {
            String kind = node.getName();
            List children = node.getChildren();
            if (kind.equals("Const"))
                return constant(node.getAttributeValue("type"), node.getText());
            if (kind.equals("Path"))
                return read(node.getText());
            if (kind.equals("Param"))
                return params.get(node.getText());
            if (kind.equals("Func"))
                return call(node.getAttributeValue("name"), values(children, params));
            if (kind.equals("Named"))
                return named(node, params);
            String op = node.getAttributeValue("name");
            Object a = eval((Element) children.get(0), params);
            if (op.equals("not"))
                return Boolean.valueOf(!truth(a));
            if (op.equals("neg"))
                return arithmetic("-", Integer.valueOf(0), a);
            if (op.equals("and") && !truth(a) || op.equals("or") && truth(a))
                return Boolean.valueOf(op.equals("or"));
            Object b = eval((Element) children.get(1), params);
            if (op.equals("and") || op.equals("or"))
                return Boolean.valueOf(truth(b));
            if (op.equals("="))
                return Boolean.valueOf(a == null ? b == null : b != null && compare(a, b) == 0);
            if (op.equals("!="))
                return Boolean.valueOf(a == null ? b != null : b == null || compare(a, b) != 0);
            if (op.length() == 1 && "+-*/".indexOf(op) >= 0)
                return arithmetic(op, a, b);
            if (a == null || b == null)
                return Boolean.FALSE;
            int order = compare(a, b);
            return Boolean.valueOf(op.equals("<") ? order < 0 : op.equals("<=") ? order <= 0 : op.equals(">") ? order > 0 : order >= 0);
        }

        private Object constant(String type, String text)
        {
            if (type.equals("int"))
                return Integer.valueOf(text);
            if (type.equals("decimal"))
                return new BigDecimal(text);
            if (type.equals("bool"))
                return Boolean.valueOf(text);
            return type.equals("null") ? null : text;
        }

        private Object[] values(List nodes, Map params)
        {
            Object[] values = new Object[nodes.size()];
            for (int i = 0; i < values.length; i++)
                values[i] = eval((Element) nodes.get(i), params);
            return values;
        }

        private Object read(String path)
        {
            Object value = CoreDataPath.readItem(m_Session, m_Contexts, m_strDefaultContext, path, 0);
            if (value instanceof Collection && m_nCollectionNotification != 0)
                for (Iterator it = ((Collection) value).iterator(); it.hasNext();)
                    m_Notifications.add(new ExprEvalNotification(path, it.next()));
            if (value instanceof List && ((List) value).size() == 1)
                value = ((List) value).get(0);
            if (m_Trace.isTraceOptionEnabled(4))
                m_Trace.saveTrace(5, path + " = " + value);
            return value;
        }

        /** A built-in function, handed to the handler; a null first argument gives null. */
        private Object call(String name, Object[] args)
        {
            if (args[0] == null)
                return null;
            IExprHandler handler = handler();
            RefBool unknown = new RefBool();
            Object result;
            if (name.equals("countFlex"))
                result = Integer.valueOf(handler.countFlex(m_Session, args[0], m_Trace, null, args.length,
                    args.length > 1 ? decimal(args[1]).intValue() : -1, args.length > 2 ? decimal(args[2]).intValue() : 0, unknown));
            else if (name.equals("count"))
            {
                int count = handler.getCdoCount(args[0], m_Trace);
                if (count < 0)
                    count = args[0] instanceof Collection ? ((Collection) args[0]).size()
                        : args[0] instanceof Object[] ? ((Object[]) args[0]).length : 1;
                result = Integer.valueOf(count);
            }
            else if (name.equals("toString"))
            {
                Object[] picture = new Object[args.length - 1];
                System.arraycopy(args, 1, picture, 0, picture.length);
                result = handler.toDisplayString(m_Session, args[0], picture.length == 0 ? null : picture);
                if (result == null)
                    result = args[0].toString();
            }
            else if (name.equals("toDecimal"))
                result = handler.fromStringToDecimal(m_Session, args[0].toString());
            else if (name.equals("item"))
                result = handler.getItem(m_Session, args[0].toString());
            else if (name.equals("env"))
                result = handler.getEnvConfigItem(m_Session, args[0].toString(), "");
            else if (name.equals("toFocus") && args.length == 2)
                result = handler.convertToFocusObject(args[0], args[1]);
            else if (name.equals("toDate") && args[0] instanceof Calendar)
                result = args[0];
            else
            {
                int type = name.equals("toDate") ? 7 : name.equals("toMoney") ? 9 : name.equals("toFocus") ? 10
                    : name.equals("toCdo") ? 11 : 12;
                result = handler.convertToClarifyType(m_Session, type, args[0], unknown, m_Trace);
            }
            if (m_Trace.isTraceOptionEnabled(4))
                m_Trace.saveTrace(5, name + " = " + result);
            return unknown.getValue() ? null : result;
        }

        /** Binds the arguments, else the defaults, to the parameters and evaluates the body. */
        private Object named(Element node, Map params)
        {
            List args = new ArrayList(node.getChildren());
            Element body = (Element) args.remove(args.size() - 1);
            List decls = body.getChildren("Decl");
            HashMap bound = new HashMap();
            for (int i = 0; i < decls.size(); i++)
            {
                Element decl = (Element) decls.get(i);
                Object value = i < args.size() ? eval((Element) args.get(i), params) : decl.getAttributeValue("default");
                if (i >= args.size() && value == null && "1".equals(decl.getAttributeValue("required")))
                    throw error("EXPR_NAMEDEXP_PARAM_REQUIRED", node.getAttributeValue("domain") + "."
                        + node.getAttributeValue("name"), decl.getAttributeValue("name"));
                bound.put(decl.getAttributeValue("name"), typed(decl.getAttributeValue("type"), value));
            }
            List parts = body.getChildren();
            return eval((Element) parts.get(parts.size() - 1), bound);
        }
    }
}
